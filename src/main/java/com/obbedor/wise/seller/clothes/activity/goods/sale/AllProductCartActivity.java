/*
 * Shows every product in the shared SaleCart, lets the user edit or remove its items, and opens
 * the settlement screen that matches SaleCart.state. onCreate wires the two buttons and sends two
 * requests, and the replies arrive later in handle: the reply tagged "SystemConfig.SysConfig" sets
 * stockLimit, and the stock-list reply replaces SaleCart.products and rebuilds the list. Item
 * events from ProductInfoView write changes back into SaleCart and then refresh the totals and the
 * button label. Results from edit screens (request code 3) and settlement screens (request code 5)
 * decide whether the list is rebuilt, the screen closes, or a sale detail page opens.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.ProductInfoView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuyReturnSettlementActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuySettlementActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.PurchasedProductEditActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.PurchasedReturnProductEditActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.BuyOrderSettlementActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.PurchasedProductOrderEdit;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.SaleOrderProductEdit;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.SaleOrderSettlementActivity;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;
import com.obbedor.wise.seller.clothes.views.BusiProductYCItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AllProductCartActivity extends BaseActivity implements
		View.OnClickListener, ProductInfoView.ProductEventListener {

	/**
	 * Assigned only in initProductList, so it stays null until the stock-list reply has arrived.
	 */
	private LinearLayout productListView = null;
	
	/**
	 * Holds the same ProductInfoView objects that are added to productListView, so the stock
	 * checks can read each view's shortage flags.
	 */
	private List productViews = new ArrayList();
	
	/**
	 * Filled from ConfigValue in handle. Zero means a shortage blocks the operation; any other
	 * value only warns and lets it go on.
	 */
	private int stockLimit = 0;

	private double saleTotal = 0;
	private double returnTotal = 0;

	/**
	 * saleCount sums the positive AllCount values and returnCount sums the rest, so returnCount is
	 * zero or negative. For AllCount values 3, -2 and 5, saleCount is 8 and returnCount is -2.
	 */
	private int saleCount = 0;
	private int returnCount = 0;
	
	private int pendingCount = 0;

	private void initListener() {
		this.findViewById(R.id.back_btn).setOnClickListener(this);
		this.findViewById(R.id.ok_btn).setOnClickListener(this);
	}
	
	/**
	 * A JSONException from the config call is only printed, and the stock query is still sent.
	 */
	private void initData(){
		SystemConfigRequest sp = new SystemConfigRequest(this);
		try {
			sp.containsAction(UserSession.getInstance().getContactId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		SaleStorageRequest ssr = new SaleStorageRequest(this);
		ssr.querySingleProductStockList(SaleCart.orderId, SaleCart.products);
	}

	private void calTotal() {
		((TextView) this.findViewById(R.id.all_count)).setText(SaleCart
				.getTotalCount());
	}

	private void setValue() {
		TextView btn = (TextView) this.findViewById(R.id.ok_btn);
		String amount = StringUtil.formatYuan(SaleCart.getTotalAmount());
		// States 4 and 5 label the button "合计"; every other state labels it "结算". Both labels are
		// followed by the formatted cart amount.
		if (SaleCart.state == 4 || SaleCart.state == 5){
			btn.setText("合计    " + amount);
		}else{
			btn.setText("结算    " + amount);
		}
			
	}

	private void initProductList(){
		this.productListView = (LinearLayout)this.findViewById(R.id.product_list_view);
		// The views are cleared before the null check, so a null product list leaves the screen
		// empty while the counts and summary keep their old values.
		productListView.removeAllViews();
		productViews.clear();
		
		if(SaleCart.products == null)
			return;
		
		saleCount = 0;
		returnCount = 0;
		
		int size = SaleCart.products.size();
		
    	for(int i=0;i<size;i++){
    		Map pData = (Map)SaleCart.products.get(i);
    		
    		// An AllCount of zero falls into returnCount and changes nothing.
    		int hasBilled = StringUtil.parseIntSafe(CommonUtil2.getMapValueIgnoreCase(pData, "AllCount"));
    		if(hasBilled > 0)
    			saleCount += hasBilled;
    		else
    			returnCount += hasBilled;
    		
    		ProductInfoView pv = new ProductInfoView(this);
        	pv.setData(pData);
        	
        	// State 0 refreshes the YC warning and state 2 refreshes the stock warning. In both
        	// cases the view gets stockLimit through selectedIndex before the refresh runs. Other
        	// states set -1.
        	if(SaleCart.state == 0){
        		pv.selectedIndex = stockLimit;
        		pv.refreshYcWarning();
        	}else if(SaleCart.state == 2){
        		pv.selectedIndex = stockLimit;
        		pv.refreshStockWarning();
        	}else{
        		pv.selectedIndex = -1;
        	}
        	pv.setProductNotifyUpdate(this);
        	productListView.addView(pv);
        	productViews.add(pv);
    	}
    	
    	TextView scTv = (TextView)this.findViewById(R.id.sale_or_return);
    	// With the example counts, the total passed to formatInt is 6, and returns are shown
    	// negated, as "退货2".
    	scTv.setText("共"+StringUtil.formatInt(saleCount + returnCount) + "(销售"+saleCount+
				",退货"+returnCount*-1+")");
	}
	
	/**
	 * 检查销售的库存
	 */
	private boolean checkSaleStock(){
		// Stops at the first view that reports a shortage. With stockLimit 0 this blocks the sale;
		// otherwise it warns about negative stock and still returns true.
		int size = productViews.size();
		boolean overStock = false;
		for(int i=0;i<size;i++){
    		ProductInfoView pv = (ProductInfoView)productViews.get(i);
    		if(pv.hasShortage){
    			overStock = true;
    			break;
    		}
		}
		
		if(overStock){
			if(stockLimit == 0){
				CommonUtil.showToast(AllProductCartActivity.this, "库存不足，无法销售",
						Toast.LENGTH_LONG);
				return false;
			}else{
				CommonUtil.showToast(AllProductCartActivity.this, "库存不足，继续操作将导致负库存",
						Toast.LENGTH_LONG);
				return true;
			}
		}
		
		return true;
	}
	
	/**
	 * 检查退货的库存，库存不够，不能退货
	 */
	private boolean checkReturnStock(){
		int size = productViews.size();
		boolean overStock = false;
		for(int i=0;i<size;i++){
    		ProductInfoView pv = (ProductInfoView)productViews.get(i);
    		// Each view's stock warning is recomputed before hasOverStock is read. With stockLimit
    		// 0 the first over-stock returns false at once; otherwise the loop scans every view
    		// and warns only once.
    		pv.refreshStockWarning();
    		if(pv.hasOverStock){
				if(stockLimit == 0){	
					CommonUtil.showToast(AllProductCartActivity.this, "库存不足，无法进货退货",
							Toast.LENGTH_LONG);
					return false;
				}else{
					overStock = true;
				}
    		}
		}
		
		if(overStock){
			CommonUtil.showToast(AllProductCartActivity.this, "库存不足，继续操作将导致负库存",
					Toast.LENGTH_LONG);
		}
		
		return true;
	}
	
	private void goToSettlement(){
		// Every settlement screen uses request code 5, which onActivityResult handles. Only states
		// 0 and 2 run a stock check first, and only state 0 passes the sale and return counts. A
		// state outside 0 to 5 opens nothing.
		if(SaleCart.state == 0){
			if(checkSaleStock()){
				Intent intent = new Intent(this, SaleSettlementActivity.class);
				intent.putExtra("saleCount",StringUtil.formatInt(saleCount));
				intent.putExtra("returnCount",StringUtil.formatInt(returnCount));
				startActivityForResult(intent, 5);
			}
		}else if(SaleCart.state == 1) {
			Intent intent = new Intent(this, SaleReturnSettlementActivity.class);
			startActivityForResult(intent, 5);
		}else if(SaleCart.state == 2) 
		{ 
			if(checkReturnStock()){
				Intent intent = new Intent(this, BuySettlementActivity.class);
				startActivityForResult(intent, 5);
			}
		}else if(SaleCart.state == 3) 
		{
			Intent intent = new Intent(this, BuyReturnSettlementActivity.class);
			startActivityForResult(intent, 5);
		}else if(SaleCart.state == 4){
			Intent intent = new Intent(this, SaleOrderSettlementActivity.class);
			startActivityForResult(intent, 5);
		}else if(SaleCart.state == 5){
			Intent intent = new Intent(this, BuyOrderSettlementActivity.class);
			startActivityForResult(intent, 5);
		}
	
		
	}

	private void refreshProductList(){
		// Rebuilds from SaleCart after an edit screen reports a change. Totals, rows, counts and
		// the button label are redrawn in that order.
		productListView.removeAllViews();
		productViews.clear();
		calTotal();
		this.initProductList();
		setValue();
	}
	
	/**
	 * 更新销售或退货笔数 显示
	 */
	public void showCountSummary(int saleCount,int returnCount){
		// Expects returnCount to be zero or negative, because it is shown negated. It also makes
		// the summary view visible.
		TextView tv = (TextView)this.findViewById(R.id.sale_or_return);
		tv.setVisibility(View.VISIBLE);
		tv.setText("共"+StringUtil.formatInt(saleCount + returnCount) + "(销售"+saleCount+
				",退货"+returnCount*-1+")");
	}
	
	@Override
	public void onDeleteProduct(ProductInfoView pv,Map productData) {
		
	}

	@Override
	public void onIncreaseCount(BusiProductYCItem pciv, final Map childData,final ProductInfoView pv,
			final Map parentData) {
		// Removes the tapped item. When the cart holds only one item, the user is asked to confirm
		// through CartExitListener instead.
		if(!SaleCart.isSingleItem()){
			// When this item is the product's only child, the whole product view and its cart
			// entry are removed. Otherwise only the item is removed, and the cart's item list for
			// that product is replaced with the view's remaining list.
			if(pv.productListView.getChildCount() == 1){
				this.productListView.removeView(pv);
				this.productViews.remove(pv);
				SaleCart.removeProduct(CommonUtil2.getMapValueIgnoreCase(parentData, "ProductId"));
			}else{
				pv.removeItem(pciv,childData);
				SaleCart.setSingleProductList(CommonUtil2.getMapValueIgnoreCase(parentData, "ProductId"), pv.productList);
			}
			
			// Only state 0 rebuilds the rows, which recomputes the sale and return counts from
			// AllCount.
			if(SaleCart.state == 0)
				this.initProductList();
			
			this.calTotal();
			this.setValue();
		}else{
			confirm("当前为最后一个商品，确认删除?","确认删除","取消",new CartExitListener(AllProductCartActivity.this), null);
		}
	}

	@Override
	public void onProductUpdated(Map productData) {
		// Stores the edited item list back into the cart under the product id. In state 0 the
		// counts are then taken from the cart's positive and negative totals rather than from the
		// rows.
		SaleCart.setSingleProductList
		(CommonUtil2.getMapValueIgnoreCase(productData, "ProductId"), (List)productData.get("SingleProductList"));
		if(SaleCart.state == 0){
			saleCount = StringUtil.parseIntSafe(SaleCart.getPositiveTotalCount());
			returnCount = StringUtil.parseIntSafe(SaleCart.getNegativeTotalCount());
			this.showCountSummary(saleCount, returnCount);
		}
		
    	this.calTotal();
    	this.setValue();
	}

	@Override
	public void onDecreaseCount(BusiProductYCItem pciv, Map childData,
			ProductInfoView pcmv, Map productData) {
		String productId = CommonUtil2.getMapValueIgnoreCase(productData, "ProductId");
		String ysId = CommonUtil2.getMapValueIgnoreCase(childData, "YSId");
		String cmId = CommonUtil2.getMapValueIgnoreCase(childData, "CMId");
		String UUID = CommonUtil2.getMapValueIgnoreCase(childData, "UUID");
		
		// The sale edit screen is the default, so state 0 and any state not listed here open it.
		// The product, YS, CM and UUID ids identify the item to edit, and the result returns under
		// request code 3.
		Intent intent = new Intent(this,SaleProductEditActivity.class);
		
		if(SaleCart.state == 1){
			intent = new Intent(this,SaleReturnProductEditActivity .class);
		}else if(SaleCart.state == 2){
			intent = new Intent(this,PurchasedProductEditActivity .class);
		}else if(SaleCart.state == 3){
			intent = new Intent(this,PurchasedReturnProductEditActivity .class);
		}else if(SaleCart.state == 4){
			intent = new Intent(this,SaleOrderProductEdit .class);
		}else if(SaleCart.state == 5){
			intent = new Intent(this,PurchasedProductOrderEdit.class);
		}
		
		intent.putExtra("ProductId", productId);
		intent.putExtra("YSId", ysId);
		intent.putExtra("CMId", cmId);
		intent.putExtra("UUID", UUID);
		
		startActivityForResult(intent, 3);
		
		this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
	
	@Override
	public void handle(Object msg, ResultCode result) {
		try{
        	// Messages that are not a ResponseHolder are ignored. A reply marked as failed shows
        	// its message as a dialog. A malformed reply is only printed and leaves the screen
        	// unchanged.
        	if(msg instanceof ResponseHolder){
        		ResponseHolder params = (ResponseHolder) msg;
        		if (params.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
        			if ("SystemConfig.SysConfig".equals(params.getText())) {
        				stockLimit = params.getJson().getJSONObject(ResponseHolder.keyData).getInt("ConfigValue");
        			}else if("ACT_querySingleProductStockList".equals(params.getText())){
        				// The stock reply replaces the whole cart product list before the screen
        				// is rebuilt from it.
        				SaleCart.products = CommonUtil2.jsonArrayToList(params.getJson()
        						.getJSONArray(ResponseHolder.keyData));
        				this.calTotal();
        				this.initProductList();
        				setValue();
        			}
        		}else{
        			sendMessageToActivity(params.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
        		}
        	}
        }catch(JSONException e){
        	e.printStackTrace();
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// From an edit screen, result 1 toggles the soft keyboard and rebuilds the list, and
		// result 2 closes this screen.
		if(requestCode == 3 && resultCode == 1){
			CommonUtil.toggleSoftInput(AllProductCartActivity.this);
			this.refreshProductList();
		}else if(requestCode == 3 && resultCode == 2){
			this.finish();
			this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		}else if(5 == requestCode&&resultCode == 1){
			if(data!=null){
				// A missing IsPaySuccess extra counts as success. Only an explicit false opens the
				// sale detail with CanPay, so payment can be retried for that SaleId.
				if(!data.getBooleanExtra("IsPaySuccess", true)){
					Intent intent = new Intent();
					intent.setClass(this.baseContext, SaleDetailActivity.class);
					intent.putExtra("CanPay", true);
					intent.putExtra("SaleId", data.getStringExtra("SaleId"));
					
					this.startActivity(intent);
				}
			}
			
			// After settlement this screen always closes and reports result 1 to its caller.
			this.setResult(1);
			this.finish();
			this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			
		}else if(requestCode == 5 && resultCode == 2){
			// Settlement result 2 is passed upward as result 3, together with the same data.
			this.setResult( 3,data);
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// Back and OK are both blocked while any cart count is zero or invalid, so the cart
			// cannot be left or settled in that condition.
			if(SaleCart.hasZeroOrInvalidCount())
			{
				CommonUtil.showToast(this, "数量不能为空", Toast.LENGTH_LONG);
				break;
			}
			this.finish();
			this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		case R.id.ok_btn:
			if(SaleCart.hasZeroOrInvalidCount())
			{
				CommonUtil.showToast(this, "数量不能为空", Toast.LENGTH_LONG);
				break;
			}
			this.goToSettlement();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.all_product_chart);

		this.initListener();

		this.initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean val = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// When the check fails, the back key returns false without calling super, and the
			// screen stays open.
			if(SaleCart.hasZeroOrInvalidCount())
			{
				CommonUtil.showToast(this, "数量不能为空", Toast.LENGTH_LONG);
				val = false;
			}else{
				finish();
				this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			}
		} else {
			val = super.onKeyDown(keyCode, event);
		}

		return val;
	}
}
