/*
 * Turns an existing order into a new sale: on creation it asks the server for the branch's default
 * warehouse, a new bill number and the sale-price check setting, and once that setting arrives it
 * reads the order passed in the "SaleDetail" extra into the shared SaleCart. Each server reply
 * comes back through handle, which routes on the reply's action text, so the steps finish in
 * whatever order the replies arrive. Product rows are rebuilt from SaleCart.products on every
 * refresh, and edits made in the rows call back here to keep the cart and the totals in step.
 * Settling first queries stock for the chosen warehouse, then checks for shortages, then opens the
 * settlement screen with the cart and the order JSON.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.ProductInfoView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;
import com.obbedor.wise.seller.clothes.views.BusiProductYCItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleOrderTurnSaleActivity extends BaseActivity 
implements android.view.View.OnClickListener, ProductInfoView.ProductEventListener{ 
	/**
	 * Recreated by both initData and loadBusiNo; each request it sends is answered through handle.
	 */
	SaleStorageRequest saleService = null;	
	private DropDownView warehouseView = null;
	CommonBusinessQuery commonHelper = null;
	private FormEditText clientIdEdit = null;
	private TitleBarView titleBar = null;
	/**
	 * Set either from the branch default (only while still blank) or from the warehouse picker; it
	 * gates the stock query and becomes SaleCart.orderId when settling.
	 */
	private String warehouseId = "";//出库仓库	
	
	/**
	 * 单据是否正常
	 * 0-正常、1-异常
	 */
	private boolean isNormalMode = true;
	
	/**
	 * Filled from the order's "branchid" and, if still blank when defaults arrive, from the
	 * session; it is passed to the warehouse picker so the list can be limited to that branch.
	 */
	String branchId="";
	/**
	 * These three contact fields come from the order (or its "Old" fallbacks) and go into
	 * SaleCart.extraInfo when settling.
	 */
	String clientLink = "";
	String clientTel = "";
	String clientAddress = "";
	
	/**
	 * Set only when the "SaleDetail" extra is present and parses; goToSettlement writes the bill
	 * number into it and forwards it to the settlement screen.
	 */
	private JSONObject saleDetail = null;
	
	//商品容器
	private LinearLayout listLayout = null;
	//商品列表
	private List productViews = new ArrayList();
	
	//是否有停售商品被过滤
	private boolean hasDisabledProducts = false;
	//售价检查配置，1 时检查最低售价
	private int priceCheckMode = 0;
	//低于最低价的商品
	private boolean hasBelowMinPrice = false;
	//是否已查询库存
	private boolean hasStockLoaded = false;
	//负库存配置，0 时库存不足不能继续销售
	private int stockCheckValue = 0;



	
	/**
	 * 查询账套状态
	 * @param responseHolder
	 * @throws JSONException
	 */
	private void checkAccountState(ResponseHolder responseHolder) throws JSONException{
		//获取账套状态
		state = responseHolder.getJson().
		getInt(ResponseHolder.keyData);
		// State 0 does nothing further here; 2 and 3 block the screen through a dialog, and any
		// other value is ignored.
		if(state == 0){
			//正常 
			if(!canChangeStore()){
				
			}
		}else if(state == 2){
			alert("当前账套为封账状态，不能使用该功能",
					new TurnSaleFinishDialogListener(this));
		}else if(3 == state){
			// With permission for inventory work the user is offered an unlock; without it the
			// screen can only be closed.
			if (CommonUtil2.canAddInventory()) {
				confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。", "解锁", "取消",
						new TurnSaleSobChangeDialogListener(this),
						new TurnSaleCancelDialogListener(this));
				
			}else {
				alert("当前账套为锁定状态，不能进行该操作",
						new TurnSaleBaseFinishDialogListener(this));
			}
		}
	}
	
	/**
	 * 将子订单数据，汇入购物车
	 * @param billdetail
	 */
	private void addBillDetails(JSONArray billdetail) {
		// Rows are skipped, merged into an existing cart product, or added as a new product; the
		// two flags set here are shown and cleared by refreshView.
		int counts = billdetail.length();
		String ysName,ysId,productId,productName,productCode,stockCount,productUnitName,productImg,localImg
		,cmName,cmId,saleCount,salePrice,saleAmt,lowerPrice,pfPrice,refPrice,productUnit
		,productSalePrice;
		for(int billDi=0;billDi<counts;billDi++){
			// The try is per row, so a row missing a required key is dropped and the loop goes on
			// with the next one.
			try{
				JSONObject orderDetail = billdetail.getJSONObject(billDi);
				
				// A product state of 0 drops the row and raises hasDisabledProducts so the user is
				// told rows were filtered out.
				int productState = orderDetail.getInt("productstate");
				if(productState == 0){
					hasDisabledProducts = true;
					continue;
				}
				
				int isStopStore = 0;
				// A stop value read back as the text "null" is treated as 0, not stopped.
				if(!orderDetail.getString("ycisstop").equals("null")){
					isStopStore = Integer.valueOf(orderDetail.getString("ycisstop"));
				}
				if(1 == isStopStore){
					hasDisabledProducts = true;
					continue;
				}
				
				boolean isContains = false;
				
				productId = orderDetail.getString(SaleMerchandiseAdapter.productId);
				// Linear search over the cart by product id; the first match takes the row and the
				// search ends.
				int cartSize = SaleCart.products.size();
				for(int i =0;i<cartSize;i++){
					Map product = (Map) SaleCart.products.get(i);
					
					String mProductId = CommonUtil2.getMapValueIgnoreCase(product, SaleMerchandiseAdapter.productId);
					
					//这里需要先将商品的最低零售、批发价作处理
					lowerPrice = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.lowerPrice);
					// Parsed once per cart entry though it depends only on the order row; it is
					// the floor for the price check below.
					double dt_lowerPrice = StringUtil.parseDoubleSafe(lowerPrice);
					if(mProductId.equals(productId)){
						//商品重复，合并商品
						isContains = true;
						List SingleProductList = (List) product.get("SingleProductList");
						
						Map map = new HashMap();
						
						String p_ysId,p_ysName,p_cmId,p_cmName,p_count,p_price,p_amt,p_refPrice
						,p_productUnit;
						p_ysId = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.ysId);
						p_ysName = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.ysName);
						p_cmId = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.cmId);
						p_cmName = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.cmName);
						p_count = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.saleCount);
						p_price = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.salePrice);
						double dt_price = StringUtil.parseDoubleSafe(p_price);
						// Only checked when priceCheckMode is 1, e.g. lower price "50" and sale
						// price "45" gives 45 < 50, so the flag is raised.
						if(priceCheckMode == 1 && dt_price < dt_lowerPrice){
							hasBelowMinPrice = true;
						}
						p_amt = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleListAdapter.saleAmt);
						p_refPrice = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.refPrice);
						p_productUnit = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.productUnit);						
						
						map.put("OrderDetailId", CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.itemId));
						// Each row gets a fresh UUID so later edits (onDecreaseCount) can find
						// this exact row even when the same size and colour appear twice.
						map.put("UUID",UUID.randomUUID().toString());
						
						map.put("YSId",p_ysId );
						map.put("YSName", p_ysName);
						map.put("CMId",p_cmId );
						map.put("CMName", p_cmName);
						map.put("Count", p_count);
						map.put("Price",p_price);
						map.put("Amt",p_amt);
						map.put("RefPrice", p_refPrice);
						map.put("ProductUnit",p_productUnit );
						SingleProductList.add(map);
						// Writes the grown row list back to the cart entry for this product id.
						SaleCart.setSingleProductList(productId, SingleProductList);
						break;
					}
				}
				// No cart entry had this product id, so a new product is built with a one-row list
				// holding this order line.
				if(!isContains){//新增商品(没有老单据的商品新增)
					lowerPrice = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.lowerPrice);
					double dt_lowerPrice = StringUtil.parseDoubleSafe(lowerPrice);
					
					productImg = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.productImg);
					localImg = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.localImg);
					productUnitName = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.productUnitName);
					productName = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.productName);
					productCode = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.productCode);
					stockCount = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.stockCount);					
					productSalePrice = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.productSalePrice);
					pfPrice = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.pfPrice);
					
					List singleProductList = new ArrayList();
					Map map = new HashMap();
					
					ysId = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.ysId);
					ysName = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.ysName);
					cmId = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.cmId);
					cmName = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.cmName);					
					saleCount = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.saleCount);
					salePrice = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.salePrice);
					double dt_price = StringUtil.parseDoubleSafe(salePrice);
					// Same minimum price check as in the merge branch, so below-price rows are
					// flagged either way.
					if(priceCheckMode == 1 && dt_price < dt_lowerPrice){
						hasBelowMinPrice = true;
					}
					saleAmt = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleListAdapter.saleAmt);
					refPrice = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.refPrice);
					productUnit = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.productUnit);
					
					map.put("OrderDetailId", CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.itemId));
					map.put("UUID",UUID.randomUUID().toString());
					
					map.put("YSId", ysId);
					map.put("YSName", ysName);
					map.put("CMId",cmId );
					map.put("CMName", cmName);
					map.put("Count", saleCount);
					map.put("Price", salePrice);
					map.put("Amt", saleAmt);
					map.put("RefPrice", refPrice);
					map.put("ProductUnit", productUnit);
					singleProductList.add(map);
					//lowerPrice 最低期望销售价
					SaleCart.addProduct(productSalePrice, pfPrice,lowerPrice, productImg, localImg, productUnitName, productId, productName, productCode, stockCount, singleProductList);
				}
			}
			catch(JSONException je){
				je.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 加载仓库
	 * @param data
	 */
	private void loadDefaultWarehouse(JSONObject data){
		try{
			// Only falls back to the session branch when the order did not supply one.
			if(StringUtil.isBlank(branchId))
				branchId = UserSession.getInstance().getBranchId();
			
			if(data.has("defaultwarehouse")){
				JSONObject defaultWarehouse = data.getJSONObject("defaultwarehouse");
				if(defaultWarehouse != null){
					//用户手动选择了仓库，不进行系统默认指定操作
					if(StringUtil.isBlank(warehouseId)){
						warehouseId = CommonUtil2.getJsonStringIgnoreCase(defaultWarehouse, SaleMerchandiseAdapter.wareHouseId);
						String wareHouseName = CommonUtil2.getJsonStringIgnoreCase(defaultWarehouse, SaleMerchandiseAdapter.warehouseName);
						String warehouseBranchName = CommonUtil2.getJsonStringIgnoreCase(defaultWarehouse, SaleListAdapter.branchName);
						
						// The drop-down shows branch and warehouse names joined by
						// CommonUtil2.formatWithSeparator while its selection holds the warehouse
						// id.
						warehouseView.setSelection(warehouseId, CommonUtil2.formatWithSeparator(warehouseBranchName,wareHouseName));
					}
				}
			}
			
		}catch(JSONException je){
			je.printStackTrace();
		}
	}
	
	
	private void showBusiNo(ResponseHolder responseHolder){
		JSONObject data = responseHolder.getJson();
		try {
			// The bill number sits under the data object of the reply; a missing key just leaves
			// the field unchanged.
			String busiNo = data.getJSONObject(ResponseHolder.keyData)
			.getString(SaleMerchandiseAdapter.billNo);
			FormEditText busiNoView = (FormEditText)findViewById(R.id.busi_no);
			busiNoView.setText(busiNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取单据编号
	 */
	private void loadBusiNo() {
		saleService = new SaleStorageRequest(this);
		String contactId = UserSession.getInstance().getContactId();
		String sobId = UserSession.getInstance().getSobId();
		
		try {
			// Asks for a bill number of the type CommonBusinessQuery.typeCodeFour; the reply is
			// routed to showBusiNo.
			String type = CommonBusinessQuery.typeCodeFour;
			saleService.queryBillNo(type, contactId, sobId); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 合计数量的赋值、显示
	 */
	private void showAllCount() {
		TextView allCountView = (TextView) findViewById(R.id.all_count);
		// SaleCart.getTotalCount already returns text, so it is set directly.
		allCountView.setText(SaleCart.getTotalCount());
	}
	
	/**
	 * 合计金额的赋值、显示
	 */
	private void showAllAmt() {
		TextView allAmtView = (TextView)findViewById(R.id.all_amt);
		allAmtView.setText(StringUtil.formatYuan(SaleCart.getTotalAmount()));
	}
	
	/**
	 * 跳转到结算界面
	 */
	private void goToSettlement() {
		// Checks the drop-down's displayed text, whereas submitStockQuery checks warehouseId.
		if (StringUtil.isBlank(warehouseView.getText())) {
			CommonUtil.showToast(this, "请选择出库仓库", Toast.LENGTH_LONG);
			return;
		}
		
		// Any product row with an empty or zero count blocks settling.
		if (SaleCart.hasZeroOrInvalidCount()) {
			CommonUtil.showToast(this, "数量不能为空", Toast.LENGTH_LONG);
			return;
		}
		
		//验证完毕以后，准备结算需要的信息
		prepareSettlementData();
		
		//跳转到结算界面
		Intent intent = new Intent(this,SaleSettlementActivity.class);
		String saleNo = ((FormEditText) findViewById(R.id.busi_no)).getText();
		try {
			saleDetail.put(SaleListAdapter.saleNo, saleNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Positive and negative counts are sent apart so sales and returns can be shown
		// separately.
		intent.putExtra("saleCount",SaleCart.getPositiveTotalCount());
		intent.putExtra("returnCount", SaleCart.getNegativeTotalCount());
		intent.putExtra("IsTurnSale", true);
		intent.putExtra("SaleDetail", saleDetail.toString());
		// Request code 44 is matched in onActivityResult; a RESULT_FIRST_USER reply closes this
		// screen too.
		startActivityForResult(intent,44);
	}
	
	/**
	 * 初始化View
	 */
	private void initViews() {
		// The timeout dialog is shown before any view is bound, when the service is reported
		// available.
		if(CommonUtil2.isServiceAvailable()){
			showTimeoutDialog();
		}
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("新增订单转销售");
		titleBar.setRightFirstText("结算",
				new TurnSaleConfirmClickListener(this), "结算");
		titleBar.setBtnLeftOnClickListener(new TurnSaleSubmitClickListener(this));
		warehouseView = (DropDownView) findViewById(R.id.warehouse);		
		warehouseView.setOnClickListener(this);
		clientIdEdit = (FormEditText) findViewById(R.id.clientId);
	}
	
	/**
	 * 填写数量后，点击结算后，进行库存判断
	 * 判断新增数量、负库存的检测
	 */
	final void submitStockQuery() {      
		// Both checks repeat goToSettlement's so no stock query is sent with missing input.
		if (StringUtil.isBlank(warehouseId)) {
			CommonUtil.showToast(this, "请选择出库仓库", Toast.LENGTH_LONG);
			return;
		}

		if (SaleCart.hasZeroOrInvalidCount()) {
			CommonUtil.showToast(this, "数量不能为空", Toast.LENGTH_LONG);
			return;
		}
		
		//以下针对负库存检测
		SaleStorageRequest request = new SaleStorageRequest(SaleOrderTurnSaleActivity.this);
		// Sends the whole cart; the reply replaces SaleCart.products and leads to
		// checkStockAndSettle.
		request.querySingleProductStockList(warehouseId, SaleCart.products);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		saleService = new SaleStorageRequest(this);
		commonHelper = new CommonBusinessQuery(this);
		// These requests are asynchronous, so views must already exist (initViews runs first)
		// because the replies update them.
		loadOrderNo();
		loadBusiNo();
		SystemConfigRequest request = new SystemConfigRequest(this);
		// The reply to this query both sets priceCheckMode and starts parsing the order, so the
		// price flag is set correctly while rows are added.
		request.querySysConfigValue(SaleListAdapter.isCheckSalePrice);
		
		try{
			// A failure to build this request is only logged; the rest of the screen still loads.
			request.containsAction(UserSession.getInstance().getContactId());
		}catch(JSONException je){
			je.printStackTrace();
		}
	}
	
	/**
	 * 刷新页面
	 */
	private void refreshView() {

		// Parses the total count but the result is not kept.
		StringUtil.parseLongSafe(SaleCart.getTotalCount());

		findViewById(R.id.listView).setVisibility(View.VISIBLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Rebuilds every product row from the cart, discarding the old views.
		refreshProductList();
		
		titleBar.setBtnRightFirst(true);
		showAllCount();
		showAllAmt();
		if(hasDisabledProducts){
			CommonUtil.showToast(this, "已为您过滤原单据中停用的商品。", Toast.LENGTH_LONG);
		}
		
		// Both flags are cleared after their toast so each notice appears only once per load.
		hasDisabledProducts = false;
		
		if(hasBelowMinPrice){
			CommonUtil.showToast(this, "单价标红的商品，低于最低销售价。", Toast.LENGTH_LONG);
		}
		
		hasBelowMinPrice = false;
	}
	
	/**
	 * 刷新商品列表
	 */
	private void refreshProductList() {
		// The container is looked up again each time rather than relying on the field being set
		// earlier.
		listLayout = (LinearLayout) this.findViewById(R.id.listView);
		listLayout.removeAllViews();
		productViews.clear();
    	if (SaleCart.products == null) {
    		return;
    	}
    	for (int i = 0, size = SaleCart.products.size(); i < size; i++) {
    		Map productMap = (Map) SaleCart.products.get(i);
    		ProductInfoView p = new ProductInfoView(this);
    		p.setDeleteProductBtnVisiable(true);
    		p.setIsCheckSalePrice(priceCheckMode);
    		p.setOrderToBusiness(true);
    		p.setData(productMap);
    		// Once stock has been queried, rows get the stock check setting and recompute their
    		// stock warning; before that -1 leaves the warning off.
    		if(hasStockLoaded){
				p.selectedIndex = stockCheckValue;
				p.refreshYcWarning();
    		}else{
    			p.selectedIndex = -1;
    		}
    		// Rows report deletes, count changes and edits back to this activity.
    		p.setProductNotifyUpdate(this);
			
			listLayout.addView(p);
			productViews.add(p);
    	}
   }
	
	
	/**
	 * 点击结算，进行库存判断
	 */
	private void checkStockAndSettle(){
		// Stock value 0 forbids going on with a shortage; any other value only warns and still
		// settles.
		if (SaleCart.hasStockShortage()) {
			if(stockCheckValue == 0){
				CommonUtil.showToast(this, "库存不足，无法继续销售", Toast.LENGTH_LONG);
			}else{
				CommonUtil.showToast(this, "库存不足，继续操作将导致负库存", Toast.LENGTH_LONG);
				goToSettlement();
			}
			// Redraws after a shortage so rows show the warnings that hasStockLoaded now enables.
			refreshView();
		}else{
			goToSettlement();
		}
	}
	
	/**
	 * 确认放弃
	 */
	final void confirmDiscard() {
		// An empty cart (total 0 or unparsable) closes at once after clearing the cart; otherwise
		// the user must confirm.
		long countNum = StringUtil.parseLongSafe(SaleCart.getTotalCount());
		if(countNum <= 0){
			SaleCart.reset();
			finish();
		}else{
			confirm("确认放弃开单么？", "确认", "取消",
					new TurnSaleClearDialogListener(this),
					new TurnSaleNoOpDialogListener(this));
		}
	}
	
	/**
	 * 准备传送到结算界面的信息
	 */
	private void prepareSettlementData() {
		// Status 1 marks the bill abnormal, as read from the order's bill type in parseSaleDetail.
		if(isNormalMode)
			SaleCart.status = 0;
		else
			SaleCart.status = 1;
		
		// The cart's orderId field carries the chosen warehouse id to the settlement screen.
		SaleCart.orderId = warehouseId;		
		SaleCart.memberId = clientIdEdit.getText();
		
		//填充备用信息
		JSONObject extraInfo = new JSONObject();		
		// A failed put is only logged; the partly filled object is still stored.
		try {
			extraInfo.put(SaleListAdapter.clientLink, clientLink);
			extraInfo.put(SaleListAdapter.clientTel, clientTel);
			extraInfo.put(SaleListAdapter.receAddress, clientAddress);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		SaleCart.extraInfo = extraInfo;
	}
	
	/**
	 * 解析数据
	 * @throws JSONException
	 */
	public void parseSaleDetail() throws JSONException{
		//构建商品数据，到购物车
		addBillDetails(saleDetail.getJSONArray("billdetail"));
		
		// Overwrites branchId with the order's branch, which may be blank and then gets the
		// session fallback in loadDefaultWarehouse.
		branchId = CommonUtil2.getJsonStringIgnoreCase(saleDetail, "branchid");
		
		String clientName = CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleMerchandiseAdapter.clientName);
		clientLink = CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleListAdapter.clientLink);
		clientTel = CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleListAdapter.clientTel);
		clientAddress = CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleListAdapter.receAddress);
		
		String recedate = CommonUtil2.getJsonStringIgnoreCase(saleDetail,SaleListAdapter.receDate);
		// The old contact fields are used only when the receive date and all three contact fields
		// are blank.
		if(StringUtil.isBlank(recedate) && StringUtil.isBlank(clientLink)
				&& StringUtil.isBlank(clientTel) && StringUtil.isBlank(clientAddress)){
			//如果预计收货日期空、联系人、电话、地址都是空，则再尝试获取老的联系人、电话、地址
			
			clientLink = CommonUtil2.getJsonStringIgnoreCase(saleDetail, "OldClientLink");
			clientTel = CommonUtil2.getJsonStringIgnoreCase(saleDetail, "OldClientTel");
			clientAddress = CommonUtil2.getJsonStringIgnoreCase(saleDetail, "OldClientAddress");
		}
		
		int isAbnormal = 0;
		
		// A missing bill type counts as 0, normal; only exactly 1 switches to abnormal.
		if(saleDetail.has(SaleMerchandiseAdapter.billType)){
			isAbnormal = saleDetail.getInt(SaleMerchandiseAdapter.billType);
		}		
		
		if(isAbnormal == 1){
    		isNormalMode = false;
    	}
		SaleCart.status = isAbnormal;
		
		// The client name is shown and also kept as the cart's member; prepareSettlementData later
		// re-reads it from the field.
		clientIdEdit.setText(clientName);
		SaleCart.memberId = clientName;
		
		refreshView();
		
	}
	/**
	 * 商品删除按钮回调
	 */
	@Override
	public void onDeleteProduct(ProductInfoView pv, Map product) {
		//判断当前订单是否是单个商品的订单
		if(SaleCart.products.size() == 1){			
			// Deleting the last product needs confirmation, handled by the listener.
			confirm("当前为最后一个商品，确认删除?", "确认删除", "取消",new TurnSaleExitConfirmListener(this), null);
		}else{
			// The row is dropped from the list and the cart, then refreshView rebuilds all rows
			// from the cart.
			productViews.remove(pv);
			SaleCart.removeProduct(CommonUtil2.getMapValueIgnoreCase(product, SaleMerchandiseAdapter.productId));
			refreshView();
		}
	}

	/**
	 * 移除单品，或确认删除最后一个商品
	 */
	@Override
	public void onIncreaseCount(BusiProductYCItem ycitem, Map ycProduct,
			ProductInfoView pv, Map product) {
		// Removes one size/colour row; when it is the only row in the whole cart the user is asked
		// to confirm instead.
		if(SaleCart.isSingleItem()){
			//如果为单个货品，弹出询问对话框
			confirm("当前为最后一个商品，确认删除?", "确认删除", "取消",new TurnSaleExitDialogListener(this), null);
		}else{
			// With one row left the whole product goes; otherwise only the row is removed and the
			// row list of the view is written back to the cart.
			if(pv.productListView.getChildCount() == 1){
				listLayout.removeView(pv);
				productViews.remove(pv);
				SaleCart.removeProduct(CommonUtil2.getMapValueIgnoreCase(product, SaleMerchandiseAdapter.productId));
			}else{			
				pv.removeItem(ycitem,ycProduct);
				SaleCart.setSingleProductList(CommonUtil2.getMapValueIgnoreCase(product, SaleMerchandiseAdapter.productId),pv.productList);
			}
			refreshView();
		}
		
	}

	
	/**
	 * 商品更新回调
	 */
	@Override
	public void onProductUpdated(Map product) {
		// Syncs the edited rows to the cart and updates only the totals, so the product rows are
		// not rebuilt.
		SaleCart.setSingleProductList(CommonUtil2.getMapValueIgnoreCase(product, SaleMerchandiseAdapter.productId), (List)product.get("SingleProductList"));
		showAllCount();
		showAllAmt();
	}
	
    public void loadOrderNo()
	{
		try{
			// Uses the session branch, not the order's branch field; the reply feeds
			// loadDefaultWarehouse.
			String branchId = UserSession.getInstance().getBranchId();
			saleService.queryBranchSystemDefault(branchId);
		}catch(JSONException je){
			je.printStackTrace();
		}
	}
	


	/**
	 * 打开单品编辑页面
	 */
	@Override
	public void onDecreaseCount(BusiProductYCItem ycitem, Map ycProduct,
			ProductInfoView pv, Map product) {
		// Collects the keys that let the edit screen find the exact row in the cart, mainly the
		// row's UUID.
		String productId,ycId,ycName,uuid;
		productId = CommonUtil2.getMapValueIgnoreCase(product, SaleMerchandiseAdapter.productId);
		ycId = CommonUtil2.getMapValueIgnoreCase(ycProduct, SaleMerchandiseAdapter.ysId);
		ycName = CommonUtil2.getMapValueIgnoreCase(ycProduct, SaleMerchandiseAdapter.cmId);
		uuid = CommonUtil2.getMapValueIgnoreCase(ycProduct, SaleMerchandiseAdapter.uuid);
		Intent intent = new Intent(this,SaleProductEditActivity.class);
		intent.putExtra("ProductId", productId);
		intent.putExtra("YSId", ycId);
		intent.putExtra("CMId", ycName);
		intent.putExtra("UUID", uuid);
		intent.putExtra("IsTurnSale", true);//判断是否是从原单转销售过来的
		// Request code 3 is handled in onActivityResult, which refreshes or closes depending on
		// the result.
		startActivityForResult(intent, 3);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
	
	@Override
	public void handle(Object msg,ResultCode resultCode) {
		try {
			if(msg instanceof ResponseHolder){
				ResponseHolder responseHolder = (ResponseHolder) msg;
				JSONObject data = responseHolder.getJson();
				// A failed reply of any action shows its server message in a dialog instead.
				boolean isSuccess = data.getBoolean(ResponseHolder.keyIsSuccess);
				if(isSuccess){
					if(SaleStorageRequest.queryBillNoAction.equals(responseHolder.getText())){
						showBusiNo(responseHolder);
					}else if(SaleStorageRequest.storeReserveSobStateAction.equals(responseHolder.getText())){
						checkAccountState(responseHolder);
					}else if(SaleStorageRequest.systemDefaultAction.equals(responseHolder.getText())){
						loadDefaultWarehouse(responseHolder.getJson().getJSONObject(ResponseHolder.keyData));
						
					}else if("SystemConfig.SysConfig".equals(responseHolder.getText())){
						// This config value is the negative stock setting used by
						// checkStockAndSettle and the product rows.
						stockCheckValue = responseHolder.getJson()
						.getJSONObject(ResponseHolder.keyData)
						.getInt("ConfigValue");
					}else if(CommonBusinessQuery.openSobAction.equals(responseHolder.getText())){
						String sob_opent_msg4 = responseHolder.getJson().getString(ResponseHolder.keyMessage);
						CommonUtil.showToast(this, sob_opent_msg4, Toast.LENGTH_LONG);
						// Opening or unlocking the account set marks the state as 1 so later
						// checks see it as usable.
						state = 1;
						UserSession.getInstance().setSobState(state);
					}else if(SaleStorageRequest.unlockSobAction.equals(responseHolder.getText())){
						state = 1;//账套可用-正常
						CommonUtil.showToast(baseContext, "解锁账套成功", Toast.LENGTH_LONG);
					}
					else if("ACT_querySingleProductStockList".equals(responseHolder.getText())){
						// Marks stock as loaded before replacing the cart so rows built next show
						// stock warnings.
						hasStockLoaded = true;
						SaleCart.products = CommonUtil2.jsonArrayToList(responseHolder.getJson()
								.getJSONArray(ResponseHolder.keyData));
						checkStockAndSettle();
					}else if("SystemConfig.SysConfigValue".equals(responseHolder.getText())){
			    		//判断完负库存后，判断售价
			    		priceCheckMode = responseHolder.getJson()
			    		.getJSONObject(ResponseHolder.keyData)
			    		.getInt("ConfigValue");
			    		
			    		Intent intent = getIntent();
			    		// Parsing is done here, after priceCheckMode is known, so the minimum
			    		// price check in addBillDetails uses the right setting.
			    		if(intent.hasExtra("SaleDetail")){
			    			String saleDetailStr = getIntent().getStringExtra("SaleDetail");
			    			if(StringUtil.isNotBlank(saleDetailStr)){
			    				try{			    		
			    					saleDetail = new JSONObject(saleDetailStr);
			    					parseSaleDetail();
		    					}catch (JSONException e) {
		    						e.printStackTrace();
		    					}
			    			}
			    		}
			    	}
				}else{
					// The message is sent to the activity to show as a dialog rather than a toast.
					sendMessageToActivity(responseHolder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 3 is the single-row edit screen: the first user result refreshes, the next one
		// closes this screen.
		if (requestCode == 3 && resultCode == Activity.RESULT_FIRST_USER) {
			// 更新成功，重新刷新页面
			refreshView();
		}else if(requestCode==3 && resultCode==Activity.RESULT_FIRST_USER + 1){//未更新数量，返回不刷新页面
			finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		}else if(5 == requestCode && resultCode == 1){
			setResult(1);
			finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		}
		
		if (data != null) {
			// Code 1 is the warehouse picker; a changed warehouse hides old stock warnings until
			// stock is queried again.
			if (1 == requestCode) {
				String NewId = data.getStringExtra("Id");
				// The refresh runs before warehouseId is updated, which is fine because rows do
				// not read it.
				if(!NewId.equals(warehouseId)){
					//仓库发生了变化
					hasStockLoaded = false;
					refreshView();//仓库发生了变化，刷新商品列表；
				}
				warehouseId = NewId;
				String branchName = data.getStringExtra("BranchName");
				// Shows branch and warehouse names joined by CommonUtil2.formatWithSeparator, as
				// in loadDefaultWarehouse.
				warehouseView.setValueWithArrow(CommonUtil2.formatWithSeparator(branchName, data.getStringExtra("Name")), true);
			}
		}
		
		if (requestCode == 44 && resultCode == RESULT_FIRST_USER) {
			// The settlement screen finished the sale, so the list screen is told to reload before
			// this one closes.
			BaseListActivity.needReload = true;
			this.finish();
		}
		
		
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {	
		
		case R.id.warehouse:
			intent = new Intent();
			// The current id and branch are passed so the picker can mark the selection; the reply
			// comes back with request code 1.
			intent.putExtra("SelectedId", warehouseId);
			intent.putExtra("ActionType", "1"); // 1为选择仓库请求
			intent.putExtra("BranchId", this.branchId); 
			intent.putExtra("ClassType", ActivityNames.addWarehouse);
			intent.setAction(ActivityNames.commonHasHeadSelect);
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Cart state is reset before views and data load.
		SaleCart.state = 0;
		setContentView(R.layout.sale_order_turn_sale);
		initViews();
		initData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through confirmDiscard so a cart with items is not dropped without asking;
		// returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmDiscard();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
