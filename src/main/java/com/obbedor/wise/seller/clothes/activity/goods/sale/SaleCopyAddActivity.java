/*
 * Builds a new sale bill from an existing one that arrives as "SaleDetail" JSON in the intent,
 * keeping the working bill in the static SaleCart fields. onCreate lays out the views and sends
 * several requests, and every reply comes back through handle, which dispatches on the reply's
 * text. The sale-price-check config reply is what loads the original bill: addBillDetails merges
 * its rows into SaleCart, and refreshProductList rebuilds the product views from the cart.
 * Submitting runs a stock query, and the stock reply either blocks the sale or opens the
 * settlement screen. Child screens report back through onActivityResult, which restores or
 * refreshes the cart.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormCanEditSaleSpinner;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.ProductInfoView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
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

/**
 * @Description: 销售单复制新增
 */

public class SaleCopyAddActivity extends BaseActivity implements View.OnClickListener,ProductInfoView.ProductEventListener{
	/**
	 * Checked in initViews with CommonUtil2.permAddEdit; when hasMenuField returns false, the
	 * client spinner is made non-editable.
	 */
	private String permCode = "120101";
	
	/**
	 * Shared request object; loadStockInfo replaces it with a fresh instance after loadSysConfig
	 * has used it.
	 */
	SaleStorageRequest saleService = null;
	CommonBusinessQuery dataLoader = null;

	/**
	 * Its text becomes SaleCart.memberId, and its selected id goes into extraInfo and into the
	 * intents for the product picker and the scanner.
	 */
	FormCanEditSaleSpinner clientSpinner = null;

	private TitleBarView titleBar = null;

	/**
	 * Stays empty until loadOriginalBill reads it from the bill; while blank, validateInput blocks
	 * adding products.
	 */
	private String warehouseId = "";
	
	/**
	 * Set to false only when the bill's sale type is 1; prepareSaleData turns it into
	 * SaleCart.status 0 or 1.
	 */
	private boolean isRetailMode = true;//默认为零售
	
	String branchId = "";
	
	AutoCompleteTextView clientInput = null;
	/**
	 * Contact fields come from the bill, fall back to the Old* fields, or are replaced by a client
	 * picker result, and prepareSaleData copies them into SaleCart.extraInfo.
	 */
	String clientLink = "";
	String clientTel = "";
	String clientAddress = "";
	
	
	/**
	 * Parsed original bill; goToSettlement writes the current bill number into it before
	 * forwarding it as a string.
	 */
	private JSONObject saleDetail = null;
	
	private LinearLayout productListView = null;

	/**
	 * Holds the ProductInfoView instances currently in productListView and is cleared on every
	 * rebuild.
	 */
	private List productViews = new ArrayList();

	/**
	 * 负库存配置(0-不可以负库存/1-可以负库存)
	 */
	private int negativeStockConfig = 0;
	
	/**
	 * 原单据中停用的商品
	 */
	private boolean hasDisabledProducts = false;
	
	/**
	 * 保存的商品数据在返回时恢复
	 */
	private List savedProducts = new ArrayList();
	
	/**
	 * Set by addBillDetails, shown as a single toast by refreshProductList, and then reset there.
	 */
	private boolean hasLowPriceProduct = false;
	
	/**
	 * 销售价校验 (1-校验)
	 */
	private int priceCheckConfig = 0;
	private int reservedCount = 0;
	private int reservedFlag = 0;
	
	/**
	 * Starts from the intent extra, which is null if the extra is absent; a client picker result
	 * replaces it, and the product picker receives it.
	 */
	private String pricePerm = "";	//价格权限
	
	/**
	 * Becomes true on the first stock reply; from then on buildProductViews gives each view
	 * negativeStockConfig and refreshes its warning.
	 */
	private boolean hasStockLoaded = false;

	/**
	 * Merges bill rows into SaleCart, grouping them by product id and by the sign of the count.
	 * For a row whose salecount is -1, a cart entry for the same product with AllCount 3 does not
	 * match, so the row gets its own entry. A zero count is neither positive nor negative, so it
	 * never matches and always creates a new entry.
	 */
	private void addBillDetails(JSONArray array){
		int len = array.length();
		for(int i = 0;i < len;i ++){
			try {
				JSONObject jo = array.getJSONObject(i);
				
				// A row for a disabled product is dropped and the flag is raised, so the user gets
				// one filter toast.
				if(jo.getInt("productstate") == 0){ // 0 - 商品停用
					hasDisabledProducts = true;
					continue;
				}
				
				String ycisstopStr = jo.getString("ycisstop");
				
				// The string "null" counts as not stopped; any other value has to be an integer
				// string, because Integer.valueOf is outside the JSONException catch.
				int ycisstop = (ycisstopStr.equals("null")?0:Integer.valueOf(ycisstopStr));//0-不停用/1-停用
				
				if(1 == ycisstop){
					hasDisabledProducts = true;
					continue;
				}
				
				String productId = CommonUtil2.getJsonStringIgnoreCase(jo, "ProductId");
				String salecount = CommonUtil2.getJsonStringIgnoreCase(jo, "salecount");
				
				double countVal = StringUtil.parseDoubleSafe(salecount);

				int len2 = SaleCart.products.size();

				boolean hasExists = false;
				for(int j = 0;j < len2;j ++){
					Map map = (Map)SaleCart.products.get(j);
					String productIdSaved = CommonUtil2.getMapValueIgnoreCase(map, "ProductId");
					double lowestPriceVal = StringUtil.parseDoubleSafe(CommonUtil2.getJsonStringIgnoreCase(jo, SaleMerchandiseAdapter.LOWEST_PRICE));
					double allCount = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(map, "AllCount"));
					boolean isSameSign = false;
					// Sign test between the row's count and the cart entry's AllCount; an entry
					// matches only when both are above zero or both are below zero.
					if((countVal > 0 && allCount > 0)
							|| (countVal < 0 && allCount < 0 )){
						 isSameSign = true;
					}else{
						isSameSign = false;
					}
					// The first matching entry wins, and the row becomes one more item in that
					// entry's SingleProductList.
					if(productIdSaved.equals(productId) && isSameSign){
						List productList = (List)map.get("SingleProductList");

						Map pm = new HashMap();

						String ysId = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.ysId);
						String ysName = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.ysName);
						String cmId = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.cmId);
						String cmName = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.cmName);
						String count = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.BILL_COUNT);
						String price = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.BILL_PRICE);
						double priceDouble = StringUtil.parseDoubleSafe(price);
						// Only rows with a positive count are flagged. With a lowest price of 50
						// and a price of 40, a count of 2 raises the flag and a count of -2 does
						// not.
						if(1 == priceCheckConfig && priceDouble < lowestPriceVal && StringUtil.parseDoubleSafe(count)> 0){
							hasLowPriceProduct = true;
						}
						String amt = CommonUtil2.getJsonStringIgnoreCase(jo,SaleListAdapter.BILL_AMT);
						String refPrice = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.refPrice);
						String productUnit = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.productUnit);

						// A fresh UUID per item lets onDecreaseCount name this item to the edit
						// screen.
						pm.put(SaleMerchandiseAdapter.ITEM_UUID, UUID.randomUUID().toString());
						pm.put(SaleMerchandiseAdapter.ysId, ysId);
						pm.put(SaleMerchandiseAdapter.ysName, ysName);
						pm.put(SaleMerchandiseAdapter.cmId, cmId);
						pm.put(SaleMerchandiseAdapter.cmName, cmName);
						pm.put("Count", count);
						pm.put(SaleMerchandiseAdapter.price, price);
						pm.put(SaleMerchandiseAdapter.amt, amt);
						pm.put(SaleMerchandiseAdapter.refPrice, refPrice);
						pm.put(SaleMerchandiseAdapter.productUnit, productUnit);

						productList.add(pm);

						// Writes the extended list back to the cart under the product id.
						SaleCart.setSingleProductList(productId, productList);

						hasExists = true;
						break;
					}
				}

				// No matching entry was found, so a new cart product is created with this row as
				// its only item.
				if(!hasExists){
					String lowestPrice = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.LOWEST_PRICE);
					double lowestPriceVal = StringUtil.parseDoubleSafe(lowestPrice);
					String imgUrl = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.IMG_URL);
					String imgLocal = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.IMG_LOCAL);
					String productUnit = CommonUtil2.getJsonStringIgnoreCase(jo, SaleMerchandiseAdapter.UNIT);
					String productName = CommonUtil2.getJsonStringIgnoreCase(jo, SaleMerchandiseAdapter.productName);
					String productNumber = CommonUtil2.getJsonStringIgnoreCase(jo, SaleMerchandiseAdapter.PRODUCT_NUMBER);
					String allCount = CommonUtil2.getJsonStringIgnoreCase(jo, SaleMerchandiseAdapter.ALL_COUNT);
					List productList = new ArrayList();

					Map pm = new HashMap();

					String ysId = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.ysId);
					String ysName = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.ysName);
					String cmId = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.cmId);
					String cmName = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.cmName);
					String count = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.BILL_COUNT);
					String price = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.BILL_PRICE);
					double priceDouble = StringUtil.parseDoubleSafe(price);
					if(1 == priceCheckConfig && priceDouble < lowestPriceVal && StringUtil.parseDoubleSafe(count)> 0){
						hasLowPriceProduct = true;
					}
					String amt = CommonUtil2.getJsonStringIgnoreCase(jo,SaleListAdapter.BILL_AMT);
					String refPrice = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.refPrice);
					String productUnit2 = CommonUtil2.getJsonStringIgnoreCase(jo,SaleMerchandiseAdapter.productUnit);

					// Literal keys here; onDecreaseCount reads UUID, YSId and CMId back from these
					// item maps.
					pm.put("UUID", UUID.randomUUID().toString());
					pm.put("YSId", ysId);
					pm.put("YSName", ysName);
					pm.put("CMId", cmId);
					pm.put("CMName", cmName);
					pm.put("Count", count);
					pm.put("Price", price);
					pm.put("Amt", amt);
					pm.put("RefPrice", refPrice);
					pm.put("ProductUnit", productUnit2);

					productList.add(pm);

					SaleCart.addMatchingSignProduct(lowestPrice, imgUrl, imgLocal, productUnit,
							productId, productName, productNumber, allCount, productList);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Acts on the account-set state in the reply. State 2 raises an alert whose listener is
	 * SaleCopyCancelListener. State 3 offers an unlock when canAddInventory allows it, and
	 * otherwise alerts with BaseFinishListener.
	 */
	private void handleSaleState(ResponseHolder h) throws JSONException{
		state = h.getJson().getInt(ResponseHolder.keyData);
		if(state == 0){//正常
			if(!canChangeStore()){
			}
		}else if(state == 2){//封账
			alert("当前账套为封账状态，不能使用该功能",new SaleCopyCancelListener(this));
		}else if(3 == state){
			if(CommonUtil2.canAddInventory()){
				confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。","解锁",
					"取消",new SobChangeListener(this),new SaleCopyExitListener(this));
			}else{
				alert("当前账套为锁定状态，不能进行该操作",new BaseFinishListener(this));
			}
		}
	}
	/**
	 * Requests a new bill number with typeCodeFour; the reply reaches handle as queryBillNoAction
	 * and is passed to fillBusiNo.
	 */
	private void loadStockInfo(){
		saleService = new SaleStorageRequest(this);
		String isFourth;
		String contactId = UserSession.getInstance().getContactId();
		String sobId = UserSession.getInstance().getSobId();
		try {
			isFourth = CommonBusinessQuery.typeCodeFour;
			saleService.queryBillNo(isFourth,contactId,sobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Puts BUSI_NO from the reply data into the bill-number field; if the key is missing, the
	 * field keeps its text.
	 */
	private void fillBusiNo(ResponseHolder h){
		JSONObject j = h.getJson();
		JSONObject jd;
		try {
			jd = j.getJSONObject(ResponseHolder.keyData);
			String no = jd.getString(SaleMerchandiseAdapter.BUSI_NO);
			FormEditText serialNo = (FormEditText) findViewById(R.id.busi_no);
			serialNo.setText(no);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void refreshAllCount(){
		TextView allCount = (TextView)findViewById(R.id.all_count);
		// Cart totals are recomputed from SaleCart on every call, so they also match edits made on
		// other screens.
		allCount.setText(SaleCart.getTotalCount());
	}
	
	private void refreshAllAmt(){
		TextView allAmt = (TextView)findViewById(R.id.all_amt);
		allAmt.setText(StringUtil.formatYuan(SaleCart.getTotalAmount()));
	}

	/**
	 * 单据提交前的校验
	 */
	final void checkAndSubmit(){
		// Checks run in order: item counts, then the client, then an asynchronous stock query.
		// Settlement happens later in handle, when the stock reply arrives, not in this method.
		if(SaleCart.hasZeroOrInvalidCount()){
			CommonUtil.showToast(this, "数量不能为空", 1);
			//数量是否有为空的，有的话，则不让下一步
			return;
		}
		
		//客户是否填写
		if(StringUtil.isBlank(clientSpinner.getText())){
			CommonUtil.showToast(this, "客户不能为空", 1);
			return;
		}
			
		// The reply comes back as "ACT_querySingleProductStockList".
		SaleStorageRequest h = new SaleStorageRequest(SaleCopyAddActivity.this);
		//校验商品是否有库存不足的情况
		h.querySingleProductStockList(warehouseId,
				SaleCart.products);
	}
	
	/**
	 * prepareSaleData runs first so SaleCart has the status, warehouse and client. The number in
	 * the field, which the user may have edited, replaces saleNo in saleDetail. Sold and returned
	 * counts go to settlement separately, and a result of 1 for request 44 closes this screen.
	 */
	private void goToSettlement(){
		prepareSaleData();
		Intent intent = new Intent(this, SaleSettlementActivity.class);
		
		FormEditText busiNoText = (FormEditText)findViewById(R.id.busi_no);
		String busiNo = busiNoText.getText();

		try {
			saleDetail.put(SaleListAdapter.saleNo, busiNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		intent.putExtra("saleCount", SaleCart.getPositiveTotalCount());
		intent.putExtra("returnCount", SaleCart.getNegativeTotalCount());
		intent.putExtra("IsCopyAdd", true);
		intent.putExtra("SaleDetail", saleDetail.toString());
		
		startActivityForResult(intent,44);
	}
	
	private void initViews(){
		if(CommonUtil2.isServiceAvailable()){
			showTimeoutDialog();//彈出超時登陸
		}
		
		clientSpinner = (FormCanEditSaleSpinner)findViewById(R.id.clientId);
		if(!CommonUtil2.hasMenuField(permCode,CommonUtil2.permAddEdit)){			
			//客户不能编辑
			clientSpinner.setCanEdit(false);
		}
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("复制新增销售");
		// The right title button is only enabled by refreshProductList while the cart has a
		// non-zero product.
		titleBar.setRightFirstText("结算", new SaleCopyActionClickListener(this),"结算");
		titleBar.setBtnLeftOnClickListener(new SaleCopySubmitClickListener(this));
		clientSpinner.setShowTip(true);
		clientSpinner.setTip("请先选择出库仓库");
		clientSpinner.setBtnEnabled(true);
		pricePerm = getIntent().getStringExtra("pricePerm");
		
		//添加
		findViewById(R.id.code_btn).setOnClickListener(this);
		findViewById(R.id.add_product).setOnClickListener(this);
		clientSpinner.setOnClickListener(this);
        
        clientInput = clientSpinner.getValueView();
		
		clientInput.setOnItemClickListener(new SaleCopyItemSelectListener(this));
	}

	/**
	 * The request objects are created first because loadSysConfig and loadStockInfo both use
	 * saleService.
	 */
	private void initData(){
		saleService = new SaleStorageRequest(this);
		dataLoader = new CommonBusinessQuery(this);
		loadSysConfig();
		loadStockInfo();

		SystemConfigRequest systemConfigRequest = new SystemConfigRequest (SaleCopyAddActivity.this);
		try {
			systemConfigRequest.containsAction(UserSession.getInstance().getContactId());
			// The reply to this query is what triggers loading the original bill, so the bill is
			// always parsed after priceCheckConfig is known.
			systemConfigRequest.querySysConfigValue(SaleListAdapter.isCheckSalePrice);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows and rebuilds the list only when some product has a non-zero count, and hides it
	 * otherwise. The one-time toasts for filtered and low-priced products follow, and both flags
	 * are cleared so later refreshes stay quiet.
	 */
	private void refreshProductList(){
		//判断是否存在非零商品
		if (SaleCart.countNonZeroProducts() > 0) {
			findViewById(R.id.listView).setVisibility(View.VISIBLE);

			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			buildProductViews();

			titleBar.setBtnRightFirst(true);
		} else {
			findViewById(R.id.listView).setVisibility(View.GONE);

			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			titleBar.setBtnRightFirst(false);
		}
		
		refreshAllCount();
		refreshAllAmt();
		
		if(hasDisabledProducts)
			CommonUtil.showToast(this, "已为您过滤原单据中停用的商品。", 1);
		
		if(hasLowPriceProduct)
			CommonUtil.showToast(this, "单价标红的商品，低于最低销售价。", 
					1);
		
		hasLowPriceProduct = false;
		hasDisabledProducts = false;
	}
	
	/**
	 * Throws away every row and rebuilds one ProductInfoView per cart product, so the views always
	 * match SaleCart.products.
	 */
	private void buildProductViews(){
		productListView = (LinearLayout) findViewById(R.id.listView);
		productListView.removeAllViews();
		productViews.clear();
		if (SaleCart.products != null) {
			int len = SaleCart.products.size();
			
			for (int i = 0; i < len; i++) {
				Map product = (Map) SaleCart.products.get(i);
				
				ProductInfoView view = new ProductInfoView(this);
				view.setIsCheckSalePrice(priceCheckConfig);
				view.setDeleteProductBtnVisiable(true);
				view.setData(product);
				
				if(hasStockLoaded){
					view.selectedIndex = negativeStockConfig;
					view.refreshYcWarning();
				}else{
					// Before any stock reply, -1 is used instead of the negative-stock setting,
					// and no warning is refreshed.
					view.selectedIndex = -1;
				}
				view.setProductNotifyUpdate(this);

				productListView.addView(view);
				productViews.add(view);
			}
		}
	}

	private boolean validateInput(){
			boolean b = true;
			// Only one message is shown: warehouse first, then a blank client, then the built-in
			// client name when the client type is 1. Any of these cases returns false.
			if(!StringUtil.isNotBlank(warehouseId) || !StringUtil.isNotBlank(clientSpinner.getText()) ||  (1 ==CommonUtil2.getClientType() && "有赞客户".equals(clientSpinner.getText())) ){
				if(StringUtil.isBlank(warehouseId)){
					Toast.makeText(baseAct, "请先选择出库仓库", Toast.LENGTH_LONG).show();
					b = false;
				} else if(StringUtil.isBlank(clientSpinner.getText())){
					Toast.makeText(baseAct, "请先输入/选择客户信息", Toast.LENGTH_LONG).show();
					b = false;
				} else {
					if(1 == CommonUtil2.getClientType() && "有赞客户".equals(clientSpinner.getText())){
						CommonUtil.showToast(baseContext, 
								"\"有赞客户\"为系统内置客户,无法使用.", 1);
					}
					b = false;
				}
			}
			
			return b;
	}

	final void confirmDiscard(){
		// When the cart total is not positive, the cart is cleared and the screen closes without
		// asking; otherwise ClearAndFinishListener handles the confirmation.
		if(StringUtil.parseLongSafe(SaleCart.getTotalCount()) <= 0){
			SaleCart.reset();
			
			finish();
		}else{
			confirm("确认放弃开单么？", "确认", "取消",new ClearAndFinishListener(this),
					new SaleCopyEmptyDialogListener(this));
		}
	}

	/**
	 * Copies screen state into SaleCart before another screen reads it: status from the retail
	 * flag, warehouse as orderId, client text as memberId, and contact fields plus client id as
	 * extraInfo.
	 */
	private void prepareSaleData(){
		if(isRetailMode)
			SaleCart.status = 0;
		else
			SaleCart.status = 1;

		SaleCart.orderId = warehouseId;
		SaleCart.memberId = clientSpinner.getText();
		
		JSONObject extraInfo = new JSONObject();

		try {
			extraInfo.put(SaleListAdapter.clientLink,this.clientLink);
			extraInfo.put(SaleListAdapter.clientTel,this.clientTel);
			extraInfo.put(SaleListAdapter.clientAddress,this.clientAddress);
			extraInfo.put(SaleListAdapter.clientId,clientSpinner.getSelectedId());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		SaleCart.extraInfo = extraInfo;
	}
	
	private void backupProducts(){
		savedProducts.clear();
		
		// Only the list is copied; the product maps inside it are shared with SaleCart, so a
		// restore from this backup does not undo edits made inside those maps.
		savedProducts = new ArrayList(SaleCart.products);
	}
	
	public void loadOriginalBill() throws JSONException{
		// Bill rows go into the cart before the warehouse check, so a stopped warehouse clears
		// them from SaleCart before the activity closes.
		addBillDetails(saleDetail.getJSONArray("billdetail"));
		
		// A missing billdetail array throws before this check, and the exception reaches the
		// caller in handle.
		if("1".equals(CommonUtil2.getJsonStringIgnoreCase(saleDetail,"warehouseisstop"))){
			CommonUtil.showToast(this, "原单中仓库已被停用，无法复制新增", 1);
			SaleCart.reset();
			finish();
		}else{
			warehouseId = CommonUtil2.getJsonStringIgnoreCase(saleDetail,
					SaleMerchandiseAdapter.wareHouseId);
			String warehouseName = CommonUtil2.getJsonStringIgnoreCase(saleDetail,
					SaleMerchandiseAdapter.warehouseName);
			
			clientSpinner.setWarehouseId(warehouseId);
			((FormEditText)findViewById(R.id.warehouse)).setText(warehouseName);
			
			branchId = CommonUtil2.getJsonStringIgnoreCase(saleDetail,"branchid");
			
			String clientId = CommonUtil2.getJsonStringIgnoreCase(saleDetail,
					SaleMerchandiseAdapter.clientId);

			clientLink = CommonUtil2.getJsonStringIgnoreCase(saleDetail,
					SaleListAdapter.clientLink);
			
			clientTel = CommonUtil2.getJsonStringIgnoreCase(saleDetail,
					SaleListAdapter.clientTel);
			
			clientAddress = CommonUtil2.getJsonStringIgnoreCase(saleDetail,
					SaleListAdapter.clientAddress);
			
			//单据中没有客户联系信息时使用原客户的信息
			if(StringUtil.isBlank(CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleListAdapter.CLIENT_EXTRA))
					&& StringUtil.isBlank(clientLink)
					&& StringUtil.isBlank(clientTel)
					&& StringUtil.isBlank(clientAddress)){
				clientLink = CommonUtil2.getJsonStringIgnoreCase(saleDetail,
						"OldClientLink");
				
				clientTel = CommonUtil2.getJsonStringIgnoreCase(saleDetail,
						"OldClientTel");
				
				clientAddress = CommonUtil2.getJsonStringIgnoreCase(saleDetail,
						"OldClientAddress");
			}
			
			clientInput.setFocusable(true);
	        clientInput.setFocusableInTouchMode(true);
			
			int orderTypeNum;
			// A missing sale type is treated as 0 (retail). Only 1 switches to wholesale, and the
			// raw value goes straight into SaleCart.status.
			if(saleDetail.has(SaleMerchandiseAdapter.SALE_TYPE)){
				orderTypeNum = saleDetail.getInt(SaleMerchandiseAdapter.SALE_TYPE);
			}else{
				orderTypeNum = 0;
			}
			if(orderTypeNum == 1){
				isRetailMode = false;
			}
			SaleCart.status = orderTypeNum;
			
			FormEditText saleTypeText = (FormEditText)findViewById(R.id.sale_type);
			if (isRetailMode) {
				saleTypeText.setText("零售");
			} else {
				saleTypeText.setText("批发");
			}
			
			// The client is selected last, just before the list is rebuilt from the cart filled
			// above.
			clientSpinner.setSelection(clientId, CommonUtil2.getJsonStringIgnoreCase(saleDetail,
					SaleMerchandiseAdapter.clientName));
			
			refreshProductList();
		}
	}
	
	/**
	 * Loads the customer list from the reply into the spinner's dropdown data.
	 */
	public void setClientList(ResponseHolder h) throws JSONException{
		JSONObject j = h.getJson();
		
		JSONArray array  = j.getJSONArray(ResponseHolder.keyData);
		
		clientSpinner.setDataArray(array);
	}

	@Override
	public void onDeleteProduct(ProductInfoView view, Map product) {
		// Drops the view and the whole cart product, then rebuilds every row from the cart.
		productViews.remove(view);
		
		String productId = CommonUtil2.getMapValueIgnoreCase(product, "ProductId");
		
		SaleCart.removeProduct(productId);
		refreshProductList();
	}

	@Override
	public void onIncreaseCount(BusiProductYCItem itemView,
			Map item, ProductInfoView view, Map product) {
		// When the product view has only this one item, the whole product is removed. Otherwise
		// just the item is removed and the remaining list is written back to the cart.
		if(view.productListView.getChildCount() == 1){
			productListView.removeView(view);
			productViews.remove(view);
			
			String productId = CommonUtil2.getMapValueIgnoreCase(product, "ProductId");
			
			SaleCart.removeProduct(productId);
		}else{
			view.removeItem(itemView, item);
			String productId = CommonUtil2.getMapValueIgnoreCase(product,
					"ProductId");
			SaleCart.setSingleProductList(productId, view.productList);
		}

		refreshProductList();
	}

	@Override
	public void onProductUpdated(Map product) {
		String productId = CommonUtil2.getMapValueIgnoreCase(product, "ProductId");
		List list = (List) product.get("SingleProductList");
		SaleCart.setSingleProductList(productId, list);

		refreshAllCount();
		refreshAllAmt();
	}
	
	public void loadSysConfig(){
		try {
			String branchId = "";
			// A branch id is sent only for product type 42 and a non-system branch; in every other
			// case an empty id is sent.
			if(42 == CommonUtil2.getProductType() && !UserSession.getInstance().isSysBranch()){
				branchId = UserSession.getInstance().getBranchId();
			}
			
			saleService.queryBranchSystemDefault(branchId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDecreaseCount(BusiProductYCItem itemView,
			Map item, ProductInfoView view, Map product) {
		// Opens the item editor with request 3, naming the item by product, YSId, CMId and UUID;
		// result 1 refreshes the list and result 2 closes this screen.
		String productId = CommonUtil2.getMapValueIgnoreCase(product, "ProductId");
		String ysId = CommonUtil2.getMapValueIgnoreCase(item, "YSId");
		String cmId = CommonUtil2.getMapValueIgnoreCase(item, "CMId");
		String UUID = CommonUtil2.getMapValueIgnoreCase(item, "UUID");

		Intent intent = new Intent(this, SaleProductEditActivity.class);
		intent.putExtra("ProductId", productId);
		intent.putExtra("YSId", ysId);
		intent.putExtra("CMId", cmId);
		
		intent.putExtra("IsCopyAdd", true);
		intent.putExtra("UUID", UUID);
		startActivityForResult(intent, 3);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	@Override
	public void handle(Object data, ResultCode rc) {
		try {
			if (data instanceof ResponseHolder) {
				final ResponseHolder h = (ResponseHolder) data;
				
					if(h.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
				    	if(SaleStorageRequest.queryBillNoAction.equals(h.getText())){
				    		//获取单据编码成功
				    		fillBusiNo(h);
				    	}else if("SystemConfig.SysConfig".equals(h.getText())){
				    		//获取负库存配置成功
				    		negativeStockConfig = h.getJson().getJSONObject(ResponseHolder.keyData).getInt("ConfigValue");
				    		querySOBState();
				    	}else if(SaleStorageRequest.storeReserveSobStateAction.equals(h.getText())){
				    		handleSaleState(h);
				    	}else if(SaleStorageRequest.queryCustomerListAction.equals(h.getText())){
				    		setClientList(h);
				    	}else if(CommonBusinessQuery.openSobAction.equals(h.getText())){
				    		//解锁账套
							CommonUtil.showToast(this, h.getJson().getString(ResponseHolder.keyMessage), 1);
							state = 1;
							UserSession.getInstance().setSobState(state);
				    	}else if(SaleStorageRequest.unlockSobAction.equals(h.getText())){
							state = 1;
							CommonUtil.showToast(baseContext, "解锁账套成功", 1);
						}else if("ACT_querySingleProductStockList".equals(h.getText())){
							hasStockLoaded = true;
							// The cart's product list is replaced by the server's rows, so
							// everything shown afterwards reflects the returned stock data.
							SaleCart.products = CommonUtil2.jsonArrayToList(h.getJson().getJSONArray(ResponseHolder.keyData));
							//库存不足时：不允许负库存则提示，允许负库存则提示后继续结算
							if(SaleCart.hasStockShortage()){
								if(negativeStockConfig == 0){
									CommonUtil.showToast(this, "库存不足，无法继续销售", 1);
								}else{
									CommonUtil.showToast(this, "库存不足，继续操作将导致负库存", 1);
									goToSettlement();
								}
								refreshProductList();
							}else{
								goToSettlement();
							}
						}else if("SystemConfig.SysConfigValue".equals(h.getText())){
							//销售价校验配置
							priceCheckConfig = h.getJson().getJSONObject(ResponseHolder.keyData).getInt("ConfigValue");
							
							if(getIntent().hasExtra("SaleDetail")){
								String detail = getIntent().getStringExtra("SaleDetail");
								if(StringUtil.isNotBlank(detail)){
									try {
										saleDetail = new JSONObject(detail);
										loadOriginalBill();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}else if(SaleStorageRequest.saleProductPriceAction.equals(h.getText())){
							// An array of data sets near prices per product; any other value is
							// read as a string and applied to every price.
							if(h.getJson().get("Data") instanceof JSONArray){
								SaleCart.applyNearSalePrices(h.getJson().getJSONArray("Data"));
							}else {
								SaleCart.setAllPrices(h.getJson().getString("Data"));
							}

							refreshProductList();
						}
				}else{
					sendMessageToActivity(h.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Request 3 is the item editor, 33 the product picker, 12 the scanner and 44 settlement.
		 if (requestCode == 3 && resultCode==1) {
			 refreshProductList();
		} else if (requestCode == 3 && resultCode==2) {
			this.finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		} else if(5 == requestCode && resultCode == 1) {
			this.setResult(1);
			this.finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		} else if(requestCode == 33){
			if(resultCode != 2){
				// Any result other than 2 from the product picker restores the cart saved by
				// backupProducts before the picker opened.
				SaleCart.products = new ArrayList(savedProducts);
			}
			
			refreshProductList();
		}else if(requestCode == 12){
			//扫码新增返回到此
			refreshProductList();
		}else if(requestCode == 44 && resultCode == 1){
			if(data != null){
				// The absence of IsPaySuccess counts as paid; an explicit false opens the bill
				// detail with payment enabled.
				if(!data.getBooleanExtra("IsPaySuccess", true)){
					Intent intent = new Intent();
					intent.setClass(baseContext, SaleDetailActivity.class);
					intent.putExtra("CanPay", true);
					intent.putExtra("SaleId", data.getStringExtra("SaleId"));
					startActivity(intent);
				}
			}
			BaseListActivity.needReload = true;
			finish();
		}

		// A result with request code 10 that carries a RelateId different from the current client
		// switches the client and takes its contact fields and price permission.
		if(data != null && 10 == requestCode && data.hasExtra("RelateId")){
			if(!clientSpinner.getSelectedId().equals(data.getStringExtra("RelateId"))){
				clientInput.setFocusable(false);
	            clientInput.setFocusableInTouchMode(false);			
				
				clientSpinner.setSelection(data.getStringExtra("RelateId"),
						data.getStringExtra("RelateName"));
				
				clientInput.setFocusable(true);
		        clientInput.setFocusableInTouchMode(true);
				
				clientLink = data.getStringExtra("ClientLink");
				clientTel = data.getStringExtra("ClientTel");
				clientAddress = data.getStringExtra("ReceAddress");
				pricePerm = data.getStringExtra("PricePerm");
				
				int productNum = SaleCart.countNonZeroProducts();

				// The price-update prompt appears only when the new id is not blank and the cart
				// has non-zero products; "是" uses SaveSaleCopyListener.
				if(StringUtil.isNotBlank(data.getStringExtra("RelateId"))
						&& productNum > 0){
					confirm("您切换了客户，是否需要以该客户价格信息更新已选商品的价格?", "是","否",new SaveSaleCopyListener(this),null);
				}
			}
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.add_product:
				if(validateInput()){
					// The cart is prepared and backed up before the picker opens, so a result
					// other than 2 can roll it back.
					prepareSaleData();
					backupProducts();
					Intent it = new Intent(this, CommonSelectProductActivity.class);
					it.putExtra("IsCopyAdd", true);
					it.putExtra("ClientId", clientSpinner.getSelectedId());
					it.putExtra("pricePerm", pricePerm);					
					startActivityForResult(it, 33);
				}
			break;
			case R.id.code_btn:
				if(validateInput()){
					backupProducts();
					prepareSaleData();
					// Opens the scanner through an intent action with request 12; its result only
					// triggers a list refresh.
					Intent intent = new Intent("com.obbedor.wise.seller.clothes.action.SaleAddCaptureActivity");
					intent.putExtra("IsBusiScan",true);
					intent.putExtra("IsCopyAdd",true);
					intent.putExtra("ClientId",clientSpinner.getSelectedId());
					startActivityForResult(intent, 12);
				}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// SaleCart.state is reset to 0 before the layout is set, and the layout must come before
		// initViews because that method looks up views.
		SaleCart.state = 0;

		setContentView(R.layout.sale_copy_add);
		initViews();
		initData();
	}
	
	@Override
	public boolean onKeyDown(int keyvalue, KeyEvent keyMessage) {
		boolean result = false;
		// Back is always consumed and sent to confirmDiscard, which decides whether a confirmation
		// is needed.
		if (keyvalue == KeyEvent.KEYCODE_BACK) {
			confirmDiscard();
			result = true;
		}else{
			result = super.onKeyDown(keyvalue, keyMessage);
		}
		return result;
	}
}
