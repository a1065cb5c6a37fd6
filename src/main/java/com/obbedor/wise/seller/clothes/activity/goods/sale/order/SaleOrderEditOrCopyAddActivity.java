/*
 * Edits an existing sales order, or builds a new order copied from one, using the shared SaleCart
 * as the working state that this screen and the product-picking, scanning, line-editing and
 * settlement screens all read and change. onCreate lays out the views and sends three requests,
 * and handle dispatches each reply by its action name. Only the system config reply loads the
 * passed-in order, so the lowest-price check mode is known before the order lines are merged into
 * the cart. After each change, refreshView rebuilds the product views from SaleCart, and child
 * screens report back through onActivityResult by request code. The order goes to settlement with
 * its number and client details stored in the cart.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.FormCanEditSaleSpinner;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.app.core.views.ProductInfoView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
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

//编辑销售订单;复制销售订单
public class SaleOrderEditOrCopyAddActivity extends BaseActivity implements
		View.OnClickListener,ProductInfoView.ProductEventListener{
		
	/**
	 * Price permission taken from the caller's intent, replaced by the one returned when a client
	 * is picked, and forwarded to the product selector.
	 */
	private String pricePerm;
	/**
	 * Reassigned by both initData and requestBusiNo; the replies to its requests arrive in handle.
	 */
	SaleStorageRequest dataRequest = null;
	CommonBusinessQuery commonHelper = null;
	FormCanEditSaleSpinner clientSpinner = null;
	private TitleBarView titleBar = null;
	/**
	 * When false the order is wholesale; toggled by the sale type icon and set from billType in
	 * loadSaleDetail.
	 */
	private boolean isSaleType = true; //零售标识 
	AutoCompleteTextView clientInput = null;
	String clientLink = "";
	String clientTel = "";
	String receiveAddress = "";
	/**
	 * Order JSON parsed from the SaleDetail extra once the config reply arrives; goToSettlement
	 * writes the current order number into it before passing it on.
	 */
	private JSONObject saleDetail = null;
	private LinearLayout productListView = null;
	/**
	 * Holds the ProductInfoView of each cart product in cart order; cleared and refilled together
	 * with the layout by fillProductList.
	 */
	private List productViews = new ArrayList();
	/**
	 * Raised while merging whenever a row is skipped as disabled; refreshView shows one toast for
	 * it and clears it.
	 */
	private boolean hasDisabledProduct = false;

	private int orderType = 1;  //1:销售订单编辑  2：复制新增

	/**
	 * List of cart products saved before the product selector opens, put back if that screen
	 * returns any result other than 2.
	 */
	private List originalProducts = new ArrayList();
	/**
	 * System setting read in handle; only the value 1 turns on the lowest-price check here and in
	 * each ProductInfoView.
	 */
	private int priceCheckMode = 0;
	/**
	 * Raised while merging when a line is priced under its lowest price; refreshView shows one
	 * toast and clears it.
	 */
	private boolean hasLowPrice = false;

	/**
	 * Turns the order's detail rows into SaleCart entries grouped by product id. A row whose
	 * product is already in the cart is appended to that product's SingleProductList, otherwise a
	 * new cart product is added with a one-line list. Each line keeps its ys and cm ids and names,
	 * count, price, amount, reference price and unit.
	 */
	private void mergeProductDetails(JSONArray array){
		int length = array.length();
		for(int i = 0; i < length; i++) {
			try {
				JSONObject json = array.getJSONObject(i);
				// A productstate of 0 drops the row and raises hasDisabledProduct.
				int productState = json.getInt("productstate");
				if(productState == 0) {
					hasDisabledProduct = true;
					continue;
				}

				int ycisstop = 0;

				// The text "null" counts as no stop flag (0); a value of 1 drops the row the same
				// way as a disabled product.
				if(json.getString("ycisstop").equals("null"))
					ycisstop = 0;
				else
					ycisstop = Integer.valueOf(json.getString("ycisstop"));

				if(1==ycisstop) {
					hasDisabledProduct = true;
					continue;
				}

				// Linear search of the cart by product id: for several rows of one product, the
				// first row creates the cart product and every later row lands in the matching
				// branch below.
				String productId = json.getString(SaleMerchandiseAdapter.productId);
				int productSize = SaleCart.products.size();
				boolean isNewProductType = true;

				//重复的商品就需要只按照单个商品添加到SingleProductList里
				for (int k = 0; k < productSize; k++) {
					Map map = (Map) SaleCart.products.get(k);
					String productId2 = CommonUtil2.getMapValueIgnoreCase(map,SaleMerchandiseAdapter.productId);
					double lowerPrice = StringUtil.parseDoubleSafe(CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.lowerPrice));
					if(productId2.equals(productId)){
						List productList = (List) map.get("SingleProductList");
						isNewProductType = false;
						Map singleProduct = new HashMap();
						String ysId = CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.ysId);
						String ysName = CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.ysName);
						String cmId =  CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.cmId);
						String cmName =  CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.cmName);
						String count =  CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.saleCount);

						String price = CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.salePrice);
						double pri = StringUtil.parseDoubleSafe(price);
						// Example: with priceCheckMode 1, a lowest price of 50, a sale price of 45
						// and a count of 2, the flag is raised; a count of 0 never raises it.
						if(priceCheckMode == 1
								&& pri < lowerPrice
								&& StringUtil.parseDoubleSafe(count) > 0
								)
							hasLowPrice = true;
						String amt = CommonUtil2.getJsonStringIgnoreCase(json,SaleListAdapter.saleAmt);
						String refPrice = CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.refPrice);
						String productUnit = CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.productUnit);

						// Only an edit (orderType 1) keeps each line's item id; lines of a copied
						// order are built without one.
						if(orderType == 1) {
							String itemId = CommonUtil2.getJsonStringIgnoreCase(json, SaleMerchandiseAdapter.itemId);
							singleProduct.put(SaleMerchandiseAdapter.itemId,itemId);
						}

						// Each line gets a fresh random UUID, which onDecreaseCount later passes
						// on to the line editor.
						singleProduct.put(SaleMerchandiseAdapter.uuid,java.util.UUID.randomUUID().toString());

						singleProduct.put(SaleMerchandiseAdapter.ysId,ysId);
						singleProduct.put(SaleMerchandiseAdapter.ysName,ysName);
						singleProduct.put(SaleMerchandiseAdapter.cmId,cmId);
						singleProduct.put(SaleMerchandiseAdapter.cmName,cmName);

						singleProduct.put(SaleMerchandiseAdapter.count,count);
						singleProduct.put(SaleMerchandiseAdapter.price,price);
						singleProduct.put(SaleMerchandiseAdapter.amt,amt);
						singleProduct.put(SaleMerchandiseAdapter.refPrice,refPrice);
						singleProduct.put(SaleMerchandiseAdapter.productUnit,productUnit);

						productList.add(singleProduct);
						// Writes the longer list back into the cart for this product, then stops
						// the search.
						SaleCart.setSingleProductList(productId, productList);
						break;
					}
				}
				// No cart product matched, so the product-level fields (prices, lowest price,
				// images, names, code, stock) are read from this row and passed to
				// SaleCart.addProduct.
				if (isNewProductType) {
					String lowerPrice = CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.lowerPrice);
					double lowerPri = StringUtil.parseDoubleSafe(lowerPrice);
					String productImg =  CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.productImg);
					String localImg =  CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.localImg);
					String productUnitName =  CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.productUnitName);
					String productName =  CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.productName);
					String productCode =  CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.productCode);
					String stockCount =  CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.stockCount);
					String productSalePrice =  CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.productSalePrice);
					String pfPrice =  CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.pfPrice);
					List productList = new ArrayList();
					Map singleProduct = new HashMap();

					String ysId = CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.ysId);
					String ysName = CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.ysName);
					String cmId = CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.cmId);
					String cmName =  CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.cmName);
					String count =  CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.saleCount);

					String price = CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.salePrice);
					double pri = StringUtil.parseDoubleSafe(price);
					if(priceCheckMode == 1
							&& pri < lowerPri
							&& StringUtil.parseDoubleSafe(count) > 0
							)
						hasLowPrice = true;
					String amt = CommonUtil2.getJsonStringIgnoreCase(json,SaleListAdapter.saleAmt);
					String refPrice = CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.refPrice);
					String productUnit = CommonUtil2.getJsonStringIgnoreCase(json,SaleMerchandiseAdapter.productUnit);

					if(orderType == 1) {
						String itemId = CommonUtil2.getJsonStringIgnoreCase(json, SaleMerchandiseAdapter.itemId);
						singleProduct.put(SaleMerchandiseAdapter.itemId,itemId);
					}

					singleProduct.put("UUID",java.util.UUID.randomUUID().toString());
					singleProduct.put("YSId",ysId);
					singleProduct.put("YSName",ysName);
					singleProduct.put("CMId",cmId);
					singleProduct.put("CMName",cmName);

					singleProduct.put("Count",count);
					singleProduct.put("Price",price);
					singleProduct.put("Amt",amt);
					singleProduct.put("RefPrice",refPrice);
					singleProduct.put("ProductUnit",productUnit);

					productList.add(singleProduct);

					SaleCart.addProduct(productSalePrice,pfPrice,lowerPrice,productImg,localImg,productUnitName,productId,productName,
							productCode,stockCount, productList);
				}

			} catch (JSONException e) {
				// A row that fails to parse is skipped and the loop goes on with the next one.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Acts on the account-set state in the reply's Data. 0 goes on through canChangeStore, and 2
	 * alerts and closes the screen. 3 offers an unlock when the user may add inventory, otherwise
	 * it alerts and finishes. Any other value does nothing here.
	 */
	private void handleAccountState(ResponseHolder rh) throws JSONException {
		JSONObject json = rh.getJson();
		state = json.getInt(ResponseHolder.keyData);
		if(state == 0) {
			canChangeStore();
		}
		else if(state == 2)
			alert("当前账套为封账状态，不能使用该功能",new CloseActivityListener(this));
		else if(3 == state){
			if(CommonUtil2.canAddInventory()){
				confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。","解锁","取消",
						new ChangeSobStateListener(this),
						new CloseActivityListener(this));
			}else{
				alert("当前账套为锁定状态，不能进行该操作",new FinishBaseActivityListener(this));
			}
		}
	}

	/**
	 * Asks for the next bill number of type "25" for this contact and account set; initData calls
	 * this only for a copy, and showBusiNo handles the reply.
	 */
	private void requestBusiNo(){
		dataRequest = new SaleStorageRequest(this);
		String contactId = UserSession.getInstance().getContactId();
		String sobId = UserSession.getInstance().getSobId();
		try {
			dataRequest.queryBillNo("25", contactId,sobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Puts Data.billNo from the reply into the order number field; on a parse error the field
	 * keeps its current text.
	 */
	private void showBusiNo(ResponseHolder rh){
		JSONObject json = rh.getJson();
		String billNo = "";
		try {
			billNo = json.getJSONObject(ResponseHolder.keyData).getString(SaleMerchandiseAdapter.billNo);
			((FormEditText) findViewById(R.id.busi_no)).setText(billNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Both totals are read from SaleCart, so they include changes made on other screens; the
	 * amount is shown formatted as yuan.
	 */
	private void showAllCount(){
		TextView tv_all_count = (TextView) findViewById(R.id.all_count);
		tv_all_count.setText(SaleCart.getTotalCount());
	}
	
	private void showAllAmt(){
		TextView tv_all_amt = (TextView) findViewById(R.id.all_amt);
		tv_all_amt.setText(StringUtil.formatYuan(SaleCart.getTotalAmount()));
	}

	/**
	 * Stops with a toast on an invalid quantity or a blank client. Otherwise it stores the client
	 * and sale type in the cart, copies the shown order number into saleDetail, and opens
	 * settlement with request code 44, passing orderType so that screen knows edit from copy.
	 */
	final void goToSettlement(){
		if(SaleCart.hasZeroOrInvalidCount()){
			CommonUtil.showToast(this, "数量不能为空", Toast.LENGTH_LONG);
			return;
		}

		if(StringUtil.isBlank(clientSpinner.getText())){
			CommonUtil.showToast(this, "客户不能为空", Toast.LENGTH_LONG);
			return;
		}

		// Must run before leaving, so that settlement reads the current client, contact details
		// and sale type from SaleCart.
		saveOrderToCache();

		Intent intent = new Intent(this,SaleOrderSettlementActivity.class);
		String busiNo = ((FormEditText)findViewById(R.id.busi_no)).getText();

		try {
			saleDetail.put(SaleListAdapter.saleNo,busiNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		intent.putExtra("Type",orderType);
		intent.putExtra("SaleDetail",saleDetail.toString());
		// A result of 1 from settlement marks the order list for reload and closes this screen, in
		// onActivityResult.
		startActivityForResult(intent,44);
	}
	
	private void initViews(){
		// A missing Type extra means edit (1).
		orderType = getIntent().getIntExtra("Type",1);

		if(CommonUtil2.isServiceAvailable()){
			showTimeoutDialog();
		}

		pricePerm = getIntent().getStringExtra("pricePerm");
		
		clientSpinner = (FormCanEditSaleSpinner) findViewById(R.id.clientId);
		
		// Without add/edit permission on the client menu, the client field is made not editable.
		if(!CommonUtil2.hasMenuField(clientMenuId, CommonUtil2.permAddEdit)){
			clientSpinner.setCanEdit(false);
		}
		
		titleBar = (TitleBarView)findViewById(R.id.titleBar);

		if(orderType == 2)
			titleBar.setTitle("复制新增销售订单");
		else
			titleBar.setTitle("编辑销售订单");
		
		// The right button is enabled only while the cart holds items; see refreshView.
		titleBar.setRightFirstText("下一步",new EditOrCopyActionClickListener(this),"结算");
		titleBar.setBtnLeftOnClickListener(new EditOrCopySaveClickListener(this));
		
		clientSpinner.setShowTip(false);
		clientSpinner.setBtnEnabled(true);
		
		findViewById(R.id.code_btn).setOnClickListener(this);
		findViewById(R.id.add_product).setOnClickListener(this);
		findViewById(R.id.busi_no_ll).setOnClickListener(this);
		findViewById(R.id.sale_type_img).setOnClickListener(this);
		clientSpinner.setOnClickListener(this);
		
		// A suggestion picked in the client autocomplete is handled by SaleOrderItemClickListener.
		clientInput = clientSpinner.getValueView();
		clientInput.setOnItemClickListener(new SaleOrderItemClickListener(this));
	}
	
	/**
	 * Sends the client price request, the bill number request (copy only) and the price-check
	 * config query. The order is loaded only after the config reply, so priceCheckMode is set
	 * before any line is checked.
	 */
	private void initData() {
		dataRequest = new SaleStorageRequest(this);
		commonHelper = new CommonBusinessQuery(this);

		requestClientPrice();

		if(orderType == 2){
			requestBusiNo();
		}

		new SystemConfigRequest(this).querySysConfigValue(SaleListAdapter.isCheckSalePrice);
	}
	
	/**
	 * Redraws from SaleCart. When the total count is above 0 the list is rebuilt and the next
	 * button enabled; otherwise the list is hidden and the button disabled. The totals are
	 * updated, and each pending toast is shown once before its flag is cleared.
	 */
	private void refreshView(){
		if(StringUtil.parseLongSafe(SaleCart.getTotalCount()) > 0){
			findViewById(R.id.listView).setVisibility(View.VISIBLE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			fillProductList();
			titleBar.setBtnRightFirst(true);
		}else{
			findViewById(R.id.listView).setVisibility(View.GONE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			titleBar.setBtnRightFirst(false);
		}

		showAllCount();

		showAllAmt();

		if(hasDisabledProduct)
			CommonUtil.showToast(this,"已为您过滤原单据中停用的商品。",Toast.LENGTH_LONG);

		// Cleared here so that later refreshes do not repeat the toast.
		hasDisabledProduct = false;

		if(hasLowPrice){
			CommonUtil.showToast(this,"单价标红的商品，低于最低销售价。",Toast.LENGTH_LONG);
		}

		hasLowPrice = false;
	}
	
	/**
	 * Discards every product view and builds one per cart product, so the views stay in step with
	 * SaleCart after adds, deletes and price changes.
	 */
	private void fillProductList(){
		
		productListView = (LinearLayout) findViewById(R.id.listView);
		productListView.removeAllViews();
		productViews.clear();
		
		if(SaleCart.products != null){
			int count = SaleCart.products.size();
			for(int i = 0; i < count; i++){
				Map product = (Map) SaleCart.products.get(i);
				ProductInfoView productInfo = new ProductInfoView(this);
				productInfo.setDeleteProductBtnVisiable(true);
				productInfo.setIsCheckSalePrice(priceCheckMode);
				productInfo.setData(product);
				productInfo.selectedIndex = -1;
				// This activity receives the delete, line and update events of the view.
				productInfo.setProductNotifyUpdate(this);
				productListView.addView(productInfo);
				
				productViews.add(productInfo);
			}
		}
	}

	/**
	 * Shows a toast and returns false when the client field is blank; both add paths call this
	 * first because they pass the client id to the next screen.
	 */
	private boolean checkClientSelected(){
		boolean is_ok = true;
		if(!StringUtil.isNotBlank(clientSpinner.getText())){
			Toast.makeText(baseAct, "请先输入/选择客户信息",Toast.LENGTH_LONG).show();
			is_ok = false;
		}

		return is_ok;
	}
	
	/**
	 * An empty cart is reset and the screen closes at once. Otherwise the user must confirm, with
	 * wording chosen by orderType, before ClearAndFinishListener runs.
	 */
	final void confirmExit() {
		if(StringUtil.parseLongSafe(SaleCart.getTotalCount()) <= 0) {
			SaleCart.reset();
			finish();
		}
		else {
			confirm(orderType == 1 ? "确认放弃编辑么?" : "当前订单未完成，确认离开？", "确认", "取消",
					new ClearAndFinishListener(this),
					new EmptyDialogListener(this));
		}
	}

	/**
	 * Stores the sale type as SaleCart.status (0 retail, 1 wholesale), the client field text as
	 * memberId, and the contact, phone, address and selected client id as extraInfo, for the
	 * screens opened next.
	 */
	private void saveOrderToCache(){
		if(isSaleType){
			SaleCart.status = 0; //销售
		}else{
			SaleCart.status = 1; //批发
		}

		SaleCart.memberId = clientSpinner.getText();

		JSONObject clientInfo = new JSONObject();

		try {
			clientInfo.put(SaleListAdapter.clientLink,clientLink);
			clientInfo.put(SaleListAdapter.clientTel,clientTel);
			clientInfo.put(SaleListAdapter.receAddress,receiveAddress);
			clientInfo.put(SaleListAdapter.clientId,clientSpinner.getSelectedId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SaleCart.extraInfo = clientInfo;
	}

	/**
	 * Reprices every line of every cart product for the current sale type: retail uses the
	 * product's sale price and wholesale its pf price. Example: for a line with count 3 and a new
	 * price of 20, price becomes "20.0", refPrice the raw price text, and amt the multiply2 result
	 * of 3 and 20.0.
	 */
	private void updatePriceByType(){
		if(SaleCart.products != null && SaleCart.products.size() > 0){
			int size = SaleCart.products.size();
			for(int i = 0; i < size; i++){
				Map product = (Map) SaleCart.products.get(i);
				String productId = CommonUtil2.getMapValueIgnoreCase(product,SaleMerchandiseAdapter.productId);
				double singlePrice = 0d;
				String price = "";
				
				if(isSaleType) {
					singlePrice = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(product,SaleMerchandiseAdapter.productSalePrice));
					price = CommonUtil2.getMapValueIgnoreCase(product,SaleMerchandiseAdapter.productSalePrice);
				} else {
					price = CommonUtil2.getMapValueIgnoreCase(product,SaleMerchandiseAdapter.pfPrice);
					singlePrice = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(product,SaleMerchandiseAdapter.pfPrice));
				}
				
				List productList = (List) product.get("SingleProductList");
				int singleCount = productList.size();
				for(int j = 0; j < singleCount; j++){
					Map singleProduct = (Map) productList.get(j);
					double amt = StringUtil.multiply2(StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(singleProduct,SaleMerchandiseAdapter.count)), singlePrice);
					
					singleProduct.put(SaleMerchandiseAdapter.price,singlePrice+"");
					singleProduct.put(SaleMerchandiseAdapter.refPrice,price+"");
					singleProduct.put(SaleMerchandiseAdapter.amt, amt + "");
				}
				
				// Writes each repriced line list back into the cart under its product id.
				SaleCart.setSingleProductList(productId, productList);
			}
		}
	}

	/**
	 * The new list holds the same product maps as the cart, not copies of them.
	 */
	private void backupProducts(){
		originalProducts.clear();
		originalProducts = new ArrayList(SaleCart.products);
	}

	/**
	 * Fills the screen from saleDetail. The lines go into the cart first, then the order number
	 * (edit only), client, contact details, sale type and icon are set, and refreshView draws the
	 * result.
	 */
	public void loadSaleDetail() throws JSONException {
		JSONArray array = saleDetail.getJSONArray("billdetail");
		mergeProductDetails(array);

		if(orderType == 1) {
			String saleNo = CommonUtil2.getJsonStringIgnoreCase(saleDetail,
					SaleListAdapter.saleNo);

			FormEditText et_sale_no = (FormEditText) findViewById(R.id.busi_no);
			et_sale_no.setText(saleNo);
		}

		String clientId = CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleMerchandiseAdapter.clientId);
		clientLink = CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleListAdapter.clientLink);
		clientTel = CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleListAdapter.clientTel);
		receiveAddress = CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleListAdapter.receAddress);

		// When receDate is blank and all three contact fields are blank, the order's Old* client
		// fields are used instead.
		if(StringUtil.isBlank(CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleListAdapter.receDate))){
			if(StringUtil.isBlank(clientLink)
					&& StringUtil.isBlank(clientTel)
					&& StringUtil.isBlank(receiveAddress)
					){
				clientLink = CommonUtil2.getJsonStringIgnoreCase(saleDetail,"OldClientLink");
				clientTel = CommonUtil2.getJsonStringIgnoreCase(saleDetail,"OldClientTel");
				receiveAddress = CommonUtil2.getJsonStringIgnoreCase(saleDetail,"OldClientAddress");
			}
		}

		clientInput.setFocusable(true);
		clientInput.setFocusableInTouchMode(true);

		// billType defaults to 0 (retail) when absent and 1 means wholesale; the same value
		// becomes the cart status.
		int billType = 0;
		if(saleDetail.has(SaleMerchandiseAdapter.billType)) {
			billType = saleDetail.getInt(SaleMerchandiseAdapter.billType);
		}

		if (billType == 1) { //批发
			isSaleType = false;
		}

		SaleCart.status = billType;

		ImageView iv_shop_type = (ImageView)findViewById(R.id.sale_type_img);
		if(isSaleType){
			iv_shop_type.setImageResource(R.drawable.icon_sale_type_sale);
		}else{
			iv_shop_type.setImageResource(R.drawable.icon_sale_type_pf);
		}

		// The client is selected by id and name only after the cart has been filled.
		clientSpinner.setSelection(clientId,
				CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleMerchandiseAdapter.clientName));

		refreshView();
	}

	/**
	 * Gives the client array from the reply's Data to the client spinner.
	 */
	public void setClientList(ResponseHolder r) throws JSONException {
		JSONObject jo = r.getJson();
		JSONArray clientJson = jo.getJSONArray(ResponseHolder.keyData);
		clientSpinner.setDataArray(clientJson);
	}
	
	@Override
	public void onDeleteProduct(ProductInfoView view,Map product) {
		productViews.remove(view);
		SaleCart.removeProduct(CommonUtil2.getMapValueIgnoreCase(product,SaleMerchandiseAdapter.productId));
		refreshView();
	}

	@Override
	public void onIncreaseCount(BusiProductYCItem item, Map itemDetail,ProductInfoView view,Map product) {
		if(view.productListView.getChildCount() == 1){
			productListView.removeView(view);
			productViews.remove(view);
			SaleCart.removeProduct(CommonUtil2.getMapValueIgnoreCase(product,SaleMerchandiseAdapter.productId));
		}else{
			view.removeItem(item, itemDetail);
			SaleCart.setSingleProductList(CommonUtil2.getMapValueIgnoreCase(product,SaleMerchandiseAdapter.productId), view.productList);
		}
		
		refreshView();
		
	}
	
	@Override
	public void onProductUpdated(Map product) {

		SaleCart.setSingleProductList(CommonUtil2.getMapValueIgnoreCase(product,SaleMerchandiseAdapter.productId), (List)product.get("SingleProductList"));

		showAllCount();
		showAllAmt();
	}

	/**
	 * A branch id is sent only when the product type is 42 and the user is not at the system
	 * branch; in every other case an empty string is sent.
	 */
	public void requestClientPrice(){
		try {
			String branchId = "";

			if(42 == CommonUtil2.getProductType()
					&& !UserSession.getInstance().isSysBranch()) {
				branchId = UserSession.getInstance().getBranchId();
			}

			dataRequest.containsAction(branchId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    @Override
	public void onDecreaseCount(BusiProductYCItem item, Map itemDetail,ProductInfoView view,Map product) {
		String productId=CommonUtil2.getMapValueIgnoreCase(product,SaleMerchandiseAdapter.productId);
        String ysId=CommonUtil2.getMapValueIgnoreCase(itemDetail,SaleMerchandiseAdapter.ysId);
        String cmId=CommonUtil2.getMapValueIgnoreCase(itemDetail,SaleMerchandiseAdapter.cmId);
		String uuid = CommonUtil2.getMapValueIgnoreCase(itemDetail,SaleMerchandiseAdapter.uuid);
		
		Intent intent = new Intent(this, SaleOrderProductEdit.class);
        intent.putExtra("ProductId", productId);
        intent.putExtra("YSId", ysId);
        intent.putExtra("CMId", cmId);
        intent.putExtra("IsCopyAdd", true);
		intent.putExtra("UUID",uuid);
        startActivityForResult(intent, 3);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	@Override
	public void handle(Object data,ResultCode resultCode) {
		try{
			if(data instanceof ResponseHolder){
				ResponseHolder r = (ResponseHolder)data;
				JSONObject jo = r.getJson();
				if(jo.getBoolean(ResponseHolder.keyIsSuccess)){
					if(SaleStorageRequest.queryBillNoAction.equals(r.getText())){
						showBusiNo(r);
					}

					else if(SaleStorageRequest.storeReserveSobStateAction.equals(r.getText())) {
						handleAccountState(r);
					}

					else if(SaleStorageRequest.queryCustomerListAction.equals(r.getText())){
						setClientList(r);
					}

					else if(CommonBusinessQuery.openSobAction.equals(r.getText())){
						CommonUtil.showToast(this, jo.getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
						// The account set is now open; the new state is also kept in the user
						// session.
						state = 1;
						UserSession.getInstance().setSobState(state);
					}

					else if(SaleStorageRequest.unlockSobAction.equals(r.getText())){
						state = 1;
						CommonUtil.showToast(baseContext, "解锁账套成功", Toast.LENGTH_LONG);
					}

					else if("SystemConfig.SysConfigValue".equals(r.getText())){
						// The order is loaded only here, once priceCheckMode is known, so merging
						// can flag lines under the lowest price.
						priceCheckMode = r.getJson().getJSONObject(ResponseHolder.keyData).getInt("ConfigValue");

						if(getIntent().hasExtra("SaleDetail")){
							String saleDetailInfo = getIntent().getStringExtra("SaleDetail");

							if(StringUtil.isNotBlank(saleDetailInfo)) {
								try {
									saleDetail = new JSONObject(saleDetailInfo);
									loadSaleDetail();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}

					else if(SaleStorageRequest.saleProductPriceAction.equals(r.getText())){
 						// Data given as an array is applied through applyNearSalePrices; any other
 						// Data is passed as a string to setAllPrices. The list is then redrawn
 						// with the new prices.
 						if(r.getJson().get("Data") instanceof JSONArray)
							SaleCart.applyNearSalePrices(r.getJson().getJSONArray("Data"));
						else
							SaleCart.setAllPrices(r.getJson().getString("Data"));

						refreshView();
					}
				}
				else{
					String message = r.getJson().getString(ResponseHolder.keyMessage);
					sendMessageToActivity(message,
							ResultCode.SHOW_DIALOG);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 3 is the line editor: 1 means the cart changed, and 2 closes this screen as
		// well.
		if(requestCode == 3 && resultCode == 1) {
			refreshView();
		}

		else if (requestCode == 3 && resultCode == 2) {
			finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		}


		else if ( 5 == requestCode && resultCode == 1) {
			setResult(1);
			finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		}

		// Request 10 returns a picked client. This check stands apart from the chain above, so it
		// runs for any result code whenever RelateId is present.
		if(data != null && 10 == requestCode
				&& data.hasExtra("RelateId")) {
			clientInput.setFocusable(false);
			clientInput.setFocusableInTouchMode(false);

			clientSpinner.setSelection(data.getStringExtra("RelateId"),
					data.getStringExtra("RelateName"));

			clientInput.setFocusable(true);
			clientInput.setFocusableInTouchMode(true);

			clientLink = data.getStringExtra("ClientLink");
			clientTel = data.getStringExtra("ClientTel");
			receiveAddress = data.getStringExtra("ReceAddress");
			pricePerm = data.getStringExtra("PricePerm");

			long totalCount = StringUtil.parseLongSafe(SaleCart.getTotalCount());

			// Only a non-blank client with items already in the cart prompts the user to reprice
			// them with the new client's prices.
			if(StringUtil.isNotBlank(data.getStringExtra("RelateId"))
					&& totalCount > 0
					) {
				confirm("您切换了客户，是否需要以该客户价格信息更新已选商品的价格?", "是", "否",
						new SaleOrderConfirmClickListener(this), null);
			}
		}

		// Request 33 is the product selector: any result other than 2 puts back the list saved by
		// backupProducts before the redraw.
		if(requestCode == 33){
			if(resultCode != 2){
				SaleCart.products = new ArrayList(originalProducts);
			}

			refreshView();
		}

		else if(requestCode == 12){
			refreshView();
		}
		
		else if(requestCode == 44 //结算页
				&& resultCode == 1){ //确认结算完成
			BaseListActivity.needReload = true;
			finish();
		}
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both add paths back up the cart and store the client details before leaving, and pass
		// the selected client id to the next screen.
		case R.id.add_product:
			if(checkClientSelected()){
				backupProducts();
				saveOrderToCache();
				Intent intent=new Intent(this,CommonSelectProductActivity.class);
				intent.putExtra("IsCopyAdd", true);
				intent.putExtra("ClientId", clientSpinner.getSelectedId());
				intent.putExtra("pricePerm",pricePerm);
				startActivityForResult(intent, 33);
			}
			break;
		case R.id.code_btn:
			if(checkClientSelected()){
				backupProducts();
				saveOrderToCache();
				// Started by action name rather than by class; its result returns as request 12.
				Intent busiCodeIntent = new Intent("com.obbedor.wise.seller.clothes.action.SaleAddCaptureActivity");
				busiCodeIntent.putExtra("IsBusiScan", true);
				busiCodeIntent.putExtra("IsCopyAdd",true);
				busiCodeIntent.putExtra("ClientId", clientSpinner.getSelectedId());
				startActivityForResult(busiCodeIntent, 12);
			}
			break;
		// Toggles the extra order info panel and its arrow.
		case R.id.busi_no_ll:
			ImageView arrow = (ImageView)findViewById(R.id.arrow);
			if(findViewById(R.id.base_info_more_ll).getVisibility() == View.VISIBLE){
				findViewById(R.id.base_info_more_ll).setVisibility(View.GONE);
				arrow.setImageResource(R.drawable.arrow_down);
			}else{
				findViewById(R.id.base_info_more_ll).setVisibility(View.VISIBLE);
				arrow.setImageResource(R.drawable.arrow_up);
			}
			break;
		// Flips between retail and wholesale and swaps the icon. Prices are rewritten only when
		// the user holds the function permission for the new type; otherwise the lines keep their
		// prices.
		case R.id.sale_type_img:
			ImageView iv_shop_type = (ImageView)findViewById(R.id.sale_type_img);
			if(isSaleType){
				isSaleType = false;
				iv_shop_type.setImageResource(R.drawable.icon_sale_type_pf);
			}else{
				isSaleType = true;
				iv_shop_type.setImageResource(R.drawable.icon_sale_type_sale);
			}

			if((isSaleType
                    && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1))
                    || (!isSaleType && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2))){
                updatePriceByType();
                refreshView();
            }
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SaleCart.state = 4;
		setContentView(R.layout.saleorder_edit_or_copy_add);
		initViews();
		initData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			isBack = true;
			confirmExit();
		}
		else isBack = super.onKeyDown(keyCode, event);
		return isBack;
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
