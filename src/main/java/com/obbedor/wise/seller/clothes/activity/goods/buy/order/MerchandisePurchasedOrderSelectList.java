/*
 * Shows a paged list of products from which the user picks items for a purchase order or a sale
 * return; the caller is named by the "class" extra, held in sourceClassName. On create it first
 * asks for the product count, and handle either loads the list or shows a tip asking the user to
 * narrow the search; list pages are fetched through SaleStorageRequest using the barcode, class,
 * state and warehouse filters. Picked items live in the static selectedList as maps keyed by
 * "ProductId", using purchase keys or return keys depending on the caller, and the static helpers
 * add, update, find and remove them. submitSelection checks every quantity, appends the items to
 * the caller's static list and finishes. Because the selection, barcode and price-picker state are
 * static, they are shared across instances, so onCreate resets barCode and onDestroy clears
 * selectedList.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.ProductDetailAdapter;
import com.obbedor.wise.seller.clothes.adapter.PurchasedOrderAdapter;
import com.obbedor.wise.seller.clothes.activity.goods.buy.PurchasedDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleReturnAddActivity;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchandisePurchasedOrderSelectList extends BaseListActivity{
	
	/**
	 * Created in initData; sends the product list and product count queries, whose replies come
	 * back through handle.
	 */
	SaleStorageRequest productManager = null;
	private    TitleBarView titleBar;
	/**
	 * Menu permission checked in bindListeners; the add-product title button is shown only when
	 * CommonUtil2.hasMenuField grants add/edit for it.
	 */
	private    String permissionCode = "140101";
	/**
	 * Index into dataList that onActivityResult reads for request 101 to get the product id of the
	 * row whose price was just picked.
	 */
	public static int selectedPosition3;
	CommonBusinessQuery requestHelper = null;
	/**
	 * Line total from the most recent addSelectedItem or updateItem call; it is overwritten by
	 * each call.
	 */
	public static String totalAmount;
	public  EditText searchEdit;
	public  String keyword = "";
	public  String productState = "";
	public  String warehouseId = "";
	public  String warehouseName = "";
	
	/**
	 * Fully qualified class name of the calling screen. It is compared with PurchasedOrderAdd,
	 * PurchasedDetailActivity and SaleReturnAddActivity to choose the map keys and the destination
	 * list; for any other value addSelectedItem adds nothing.
	 */
	public static String sourceClassName = "";
	/**
	 * Scan filter passed, trimmed, as the first argument of queryProductList. It is set from the
	 * "barCode" extra or a scan result, and onCreate clears it so an earlier scan does not filter
	 * a new visit.
	 */
	public  static String barCode="";
	public static Button saveButton = null;
	
	public String branchName = "";

	/**
	 * Raw list of selected item maps. addSelectedItem creates it when needed, and it is set back
	 * to null after a successful submit and in onDestroy.
	 */
	public static List selectedList = null;
	public static String searchText = "";
	public static View currentView = null;
	
	String classId = "";
	/**
	 * Used only by createSaleReturnItem: 0 gives "PriceType" "1", and any other value gives "2".
	 */
	public static int priceType = 0;
	/**
	 * Id returned by the price picker (request 101); updateItem copies it into "PriceType" when
	 * replacePricType is true.
	 */
	public static String selectedPriceId = "1";
	/**
	 * Row whose price is being picked. It is consumed and reset to null when the request 101
	 * result arrives.
	 */
	public static View selectedRowView = null;

	/**
	 * Uses the small page size for paging and always shows the save button on this screen.
	 */
	private void initViews(){
	    pageSize = AppConfig.pageSizeSmall;
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		searchEdit = (EditText) findViewById(R.id.search_key);
		saveButton=(Button) findViewById(R.id.btnSave);
		saveButton.setVisibility(View.VISIBLE);
	}

	/**
	 * The add-product button is added only with the add/edit permission; the other listeners are
	 * attached unconditionally.
	 */
	private void bindListeners(){
		titleBar.setTitle("选择商品");
		titleBar.setRightSecondButton(R.drawable.classes, new SelectClassClick(this), "商品搜索");
		titleBar.backLayout.setOnClickListener(new CloseSelectListClick(this));
		if(CommonUtil2.hasMenuField(permissionCode,CommonUtil2.permAddEdit))
			titleBar.setRightFirstButton(R.drawable.title_add_btn, new PayOrClearClick(this), "新增商品");
		searchEdit.addTextChangedListener(new SearchKeywordWatcher(this));
		searchEdit.setOnEditorActionListener(new OrderSelectSearchActionListener(this));
		saveButton.setOnClickListener(new RefreshListClick(this));
		findViewById(R.id.btn_clear_search).setOnClickListener(new ClearSearchClick(this));
		findViewById(R.id.btn_bar).setOnClickListener(new ScanCodeClick(this));
	}

	/**
	 * Reads the caller's extras; a missing product_state becomes "" so the query always gets a
	 * non-null state. A barcode extra is placed in the search field and in barCode, and the scan
	 * button is swapped for the search button.
	 */
	private void initData(){
		productManager = new SaleStorageRequest(this);
		requestHelper = new CommonBusinessQuery(this);
		sourceClassName = getIntent().getStringExtra("class");
		warehouseId = getIntent().getStringExtra("WarehouseId");
		warehouseName = getIntent().getStringExtra("WarehouseName");
		branchName = getIntent().getStringExtra("BranchName");
		
		String product_state = getIntent().getStringExtra("product_state");
		productState = product_state==null ? "" : product_state;
		String scanBarCode=getIntent().getStringExtra("barCode");
		if(StringUtil.isNotBlank(scanBarCode)){
			searchEdit.setText(scanBarCode);
			MerchandisePurchasedOrderSelectList.barCode=scanBarCode;
			findViewById(R.id.btn_bar).setVisibility(View.GONE);
			findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
		}
		
	}

	private void init(){
		initData();
		initViews();
		bindListeners();
	}
	
	/**
	 * Builds FormValidator rules by type: 0 checks price only (rule type 4); 1 checks count with
	 * rule 16 and then rule 6 with the integer message; 2 applies all three rules. It returns
	 * "true" when the form passes, otherwise the validator's error message. Any exception thrown
	 * while building or validating is caught, so the method then returns "true".
	 */
	public static String validateInput(String tip,int rowPosition,String price,String count,int type,View groupView,Map v){
        String canExecute = "true";
        try{
	        JSONArray validationArray = new JSONArray();
	        if(type==0){//验证金额
	        	JSONObject validatePrice = new JSONObject()
	            .put(FormValidator.tipKey, "单价")
	            .put(FormValidator.mustInputKey, true)
	            .put(FormValidator.valueKey, price)
	            .put(FormValidator.typeKey, 4);
		        validationArray.put(validatePrice);
	        }else if(type==1){//验证数量
	        	JSONObject validateCount = new JSONObject()
	            .put(FormValidator.tipKey, "数量")
	            .put(FormValidator.mustInputKey, true)
	            .put(FormValidator.valueKey, count)
	            .put(FormValidator.typeKey, 16);
		        validationArray.put(validateCount);

		        validateCount = new JSONObject()
	            .put(FormValidator.tipKey, "数量")
	            .put(FormValidator.mustInputKey, true)
	            .put(FormValidator.valueKey, count)
	            .put(FormValidator.typeKey, 6)
	            .put(FormValidator.msgKey,"该商品数量必须输入整数");
		        validationArray.put(validateCount);
	        }else if(2 == type){
	        	JSONObject validatePrice = new JSONObject()
	            .put(FormValidator.tipKey, "单价")
	            .put(FormValidator.mustInputKey, true)
	            .put(FormValidator.valueKey, price)
	            .put(FormValidator.typeKey, 4);
		        validationArray.put(validatePrice);
		        
		        JSONObject validateCount = new JSONObject()
	            .put(FormValidator.tipKey, "数量")
	            .put(FormValidator.mustInputKey, true)
	            .put(FormValidator.valueKey, count)
	            .put(FormValidator.typeKey, 16);
		        validationArray.put(validateCount);

		        validateCount = new JSONObject()
	            .put(FormValidator.tipKey, "数量")
	            .put(FormValidator.mustInputKey, true)
	            .put(FormValidator.valueKey, count)
	            .put(FormValidator.typeKey, 6)
	            .put(FormValidator.msgKey,"该商品数量必须输入整数");
		        validationArray.put(validateCount);
	        }
	        JSONObject validationResult = FormValidator.validateForm(validationArray);
	        // When the validator reports that execution cannot proceed, its error message replaces
	        // "true" as the return value.
	        if(!validationResult.getBoolean(FormValidator.canExecuteKey))
	        	canExecute = validationResult.getString(FormValidator.errorMsgKey);
        }catch (Exception e) {
		}
		return canExecute;
	}
	
	/**
	 * Builds a purchase-side item using ProductDetailAdapter buy keys. UnitRatio and PriceType are
	 * fixed at "1", and cururent is stored as CurStoreCount.
	 */
	public static Map createPurchaseItem(String cururent,String productAlias,String productUnit,String productName,String productID,String productAmount,String productPrice,String productCount,String productUnitName){
		Map m =new HashMap();
		m.put(ProductDetailAdapter.productAlias, productAlias);
		m.put(ProductDetailAdapter.unitName, productUnitName);
		m.put(ProductDetailAdapter.productUnit, productUnit);
		m.put(ProductDetailAdapter.productName, productName);
		m.put("ProductId", productID);
		m.put(ProductDetailAdapter.buyAmount, productAmount);
		m.put(ProductDetailAdapter.buyPrice, productPrice);
		m.put("UnitRatio", "1");
		m.put(ProductDetailAdapter.buyCount, productCount);
		m.put("CurStoreCount", cururent);
		m.put("PriceType", "1");
		return m;
	}
	
	/**
	 * Copies product fields from an adapter row map m, which must hold non-null values for all six
	 * PurchasedOrderAdapter keys read here, or toString throws. amount is the quantity and is
	 * stored as the count. No duplicate check is made, so adding the same product twice gives two
	 * entries, and the lookup helpers then act only on the first one.
	 */
	public static void addSelectedItem(int position,String amount,String price,Map m){
		
		String productAlias = m.get(PurchasedOrderAdapter.productAlias).toString();
		String productUnit = m.get(PurchasedOrderAdapter.productUnit).toString();
		String productName = m.get(PurchasedOrderAdapter.productName).toString();
		String productID = m.get(PurchasedOrderAdapter.productId).toString();
		String productUnitName = m.get(PurchasedOrderAdapter.productUnitName).toString();
		String cururent = m.get(PurchasedOrderAdapter.curStoreCount).toString();
		// Line total is quantity times price; for example amount "3" and price "12.5" give 37.5,
		// which StringUtil.formatPlain then formats.
		totalAmount=StringUtil.formatPlain(String.valueOf(StringUtil.parseDoubleSafe(amount)*StringUtil.parseDoubleSafe(price)));
		
		Map product = null;
		if(selectedList==null)
			selectedList = new ArrayList();
		
		//判断是采购或是退货页面，添加不同的map
		if(PurchasedOrderAdd.class.getName().equals(sourceClassName) || PurchasedDetailActivity.class.getName().equals(sourceClassName))//采购
		{
			product = MerchandisePurchasedOrderSelectList.createPurchaseItem(cururent,productAlias, productUnit, productName,productID, totalAmount, price, amount, productUnitName);
			selectedList.add(product);
		}
		else if(SaleReturnAddActivity.class.getName().equals(sourceClassName))//退货
		{
			product = MerchandisePurchasedOrderSelectList.createSaleReturnItem(productAlias, productUnit, productName,productID, totalAmount, price, amount, productUnitName,cururent);
			selectedList.add(product);
		}
	}
	
	
	/**
	 * Changes the first entry whose ProductId matches. Type 0 writes the price and type 1 writes
	 * the quantity under the purchase or return key; any other type writes neither, but the amount
	 * is still recomputed.
	 */
	public static void updateItem(String productId,String quantity,String price,int type,boolean replacePricType){
		if(selectedList!=null){
			for(int i=0;i<selectedList.size();i++){
				if(((Map)selectedList.get(i)).get("ProductId").toString().equals(productId)){
					if(type==0){//更新单价
						if(SaleReturnAddActivity.class.getName().equals(sourceClassName))//退货
							((Map)selectedList.get(i)).put(ProductDetailAdapter.returnPrice,price);
						else//采购
							((Map)selectedList.get(i)).put(ProductDetailAdapter.buyPrice,price);
					}else if(type==1){//更新数量
						if(SaleReturnAddActivity.class.getName().equals(sourceClassName))//退货
							((Map)selectedList.get(i)).put(ProductDetailAdapter.returnCount,quantity);
						else//采购
							((Map)selectedList.get(i)).put(ProductDetailAdapter.buyCount,quantity);
					}

					// The amount is computed from the arguments, not from the stored map, so
					// callers must pass both the current quantity and the current price. For
					// example, "2" and "4.5" give "9.0"; unlike addSelectedItem, no formatPlain is
					// applied here.
					totalAmount=String.valueOf(StringUtil.parseDoubleSafe(quantity)*StringUtil.parseDoubleSafe(price));
					
					if(SaleReturnAddActivity.class.getName().equals(sourceClassName))//退货
						((Map)selectedList.get(i)).put(ProductDetailAdapter.returnAmount,totalAmount);
					else//采购
						((Map)selectedList.get(i)).put(ProductDetailAdapter.buyAmount,totalAmount);
					
					// Only the price-picker path sets this flag, so a plain edit keeps the item's
					// existing PriceType.
					if(replacePricType){
						((Map)selectedList.get(i)).put("PriceType", selectedPriceId);
					}
					
					break;
				}
			}
		}
	}
	
	/**
	 * Builds a return-side item with return keys, an empty SaleId and remark, and the session user
	 * as creator. PriceType follows the static priceType field.
	 */
	public static Map createSaleReturnItem(String productAlias,String productUnit,String productName,String productID,String productAmount,String productPrice,String productCount,String productUnitName,String cururent){
		Map m =new HashMap();
		m.put(ProductDetailAdapter.productAlias, productAlias);
		m.put(ProductDetailAdapter.unitName, productUnitName);
		m.put(ProductDetailAdapter.productUnit, productUnit);
		m.put(ProductDetailAdapter.productName, productName);
		m.put("ProductId", productID);
		
		m.put(ProductDetailAdapter.returnAmount, productAmount);
		m.put(ProductDetailAdapter.returnPrice, productPrice);
		m.put(ProductDetailAdapter.returnCount, productCount);
		m.put("CurStoreCount", cururent);
		m.put("UnitRatio", "1");
		m.put("SaleId", "");
		m.put("CreateUserId", UserSession.getInstance().getUserId());
		m.put(ProductDetailAdapter.returnRemark, "");
		if(priceType == 0){
			m.put("PriceType", "1");
		}else{
			m.put("PriceType", "2");
		}
		return m;
	}
	
	/**
	 * Removes only the first entry with this ProductId. Breaking right after the removal stops the
	 * loop from walking indexes that have just shifted.
	 */
	public static void removeItem(String productId){
		if(selectedList!=null){
			for(int i=0;i<selectedList.size();i++){
				Map m=(Map)selectedList.get(i);
				if(m.get("ProductId").toString().equals(productId)){
					selectedList.remove(m);
					break;
				}
			}
		}
	}
	
	/**
	 * Compares the stored ProductId directly with equals. This matches because addSelectedItem
	 * stores it as a String obtained from toString.
	 */
	public static Map findItem(String productId){
		if(selectedList!=null){
			for(int i=0;i<selectedList.size();i++){
				Map m=(Map)selectedList.get(i);
				if(m.get("ProductId").equals(productId)){
					return m;
				}
			}
		}
		return null;
	}
	
	/**
	 * Starts an implicit intent with the ActivityNames.addMerchandise action and expects no
	 * result.
	 */
	final void openScanActivity(){
	      Intent intent = new Intent();  
	      intent.setAction(ActivityNames.addMerchandise);  
	      startActivity(intent);  
	}

	/**
	 * A null or empty selection only shows a toast. If any quantity fails getLastCheckResult, its
	 * message is shown and nothing is transferred.
	 */
	final void submitSelection(){
		if(selectedList!=null&&selectedList.size()>0){
			String lastCheckResult = getLastCheckResult();
			if(lastCheckResult.equals("true")){
				if(PurchasedOrderAdd.class.getName().equals(sourceClassName)){//采购
					// Items are appended to the caller's existing list, creating that list if it
					// is null, so earlier lines on the caller stay in place.
					if(PurchasedOrderAdd.purchasedOrders==null)
						PurchasedOrderAdd.purchasedOrders = new ArrayList();
					Map product = null;
					for(int i=0;i<selectedList.size();i++){
						product = (Map)selectedList.get(i);
						PurchasedOrderAdd.purchasedOrders.add(product);
					}
				}else if(SaleReturnAddActivity.class.getName().equals(sourceClassName)){//退货
					if(SaleReturnAddActivity.unsavedItems==null)
						SaleReturnAddActivity.unsavedItems = new ArrayList();
					Map product = null;
					for(int i=0;i<selectedList.size();i++){
						product = (Map)selectedList.get(i);
						SaleReturnAddActivity.unsavedItems.add(product);
					}
				}
				// Cleared before finishing so that the next visit to this screen starts with no
				// selection.
				selectedList = null;
				finish();
			}else{
				alert(lastCheckResult);
			}
			
		}else{
			CommonUtil.showToast(this, "请选择商品", 1);
		}
	
	}
	
	/**
	 * Reads the account-set state as an int from the response's data field.
	 */
	public void setStateFromResponse(ResponseHolder result) throws JSONException {
		state = result.getJson().getInt(ResponseHolder.keyData);
	}
	
	@Override
	public void setNoDataVisible(boolean hasData) {
		if(hasData){
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}else{
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
		// Whatever the argument, the large-result tip is hidden whenever the list view changes, if
		// the layout includes that tip.
		if(findViewById(R.id.large_tip) != null){
			findViewById(R.id.large_tip).setVisibility(View.GONE);
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.purchased_order_merchandise_select_list;
	}

	/**
	 * Contact id is sent as the user id, and classId comes from the class picker (request 1). A
	 * JSONException is only printed, and super.requestData still runs.
	 */
	@Override
	public void requestData() {
		try {
			String userId = UserSession.getInstance().getContactId();
			String sobId = UserSession.getInstance().getSobId();
			productManager.queryProductList(
					MerchandisePurchasedOrderSelectList.barCode.trim(),//扫码用
					classId,
					productState,
					userId,
					sobId,
					pageIndex,
					AppConfig.pageSizeSmall,
					warehouseId );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter() {
			// The ContactName extra is passed straight to the adapter and may be null if the
			// caller did not send it.
			String ContactName = this.getIntent().getStringExtra("ContactName");
		return new PurchasedOrderAdapter(this, dataList,ContactName);
	}

	/**
	 * Keys copied from each response row into dataList. addSelectedItem later reads productId,
	 * alias, name, unit, unit name and current stock from these rows.
	 */
	@Override
	public void beforeInitView() {
		fieldNames.add(PurchasedOrderAdapter.productId);
		fieldNames.add(PurchasedOrderAdapter.productAlias);
        fieldNames.add(PurchasedOrderAdapter.productName);
        fieldNames.add(PurchasedOrderAdapter.productUnit);
        fieldNames.add(PurchasedOrderAdapter.productUnitName);
        fieldNames.add(PurchasedOrderAdapter.curStoreCount);
        fieldNames.add(PurchasedOrderAdapter.productCode);
        fieldNames.add(PurchasedOrderAdapter.barCode);
        fieldNames.add(PurchasedOrderAdapter.productForm);
        fieldNames.add(PurchasedOrderAdapter.propertyValueText);
        fieldNames.add(PurchasedOrderAdapter.productCostPrice);
        fieldNames.add(PurchasedOrderAdapter.productSalePrice);
        fieldNames.add(PurchasedOrderAdapter.curStoreCount);
        fieldNames.add(PurchasedOrderAdapter.productImage);
        fieldNames.add(PurchasedOrderAdapter.classId);
        fieldNames.add(PurchasedOrderAdapter.className);
        fieldNames.add(PurchasedOrderAdapter.brandName);
        fieldNames.add(PurchasedOrderAdapter.productRemark);
        fieldNames.add(PurchasedOrderAdapter.isDecimal);
        fieldNames.add(PurchasedOrderAdapter.lowerStock);
        fieldNames.add(PurchasedOrderAdapter.highStock);
        fieldNames.add(PurchasedOrderAdapter.productState);
        fieldNames.add(PurchasedOrderAdapter.snManage);
	}

	/**
	 * Dispatches successful replies by action text. Both the list reply and any failure reset
	 * isSearching so that another search can start.
	 */
	@Override
	public void handle(Object data, ResultCode code) {
		try {
		if (data instanceof ResponseHolder) {
			ResponseHolder resp = (ResponseHolder) data;
			if (resp.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
				if (SaleStorageRequest.productListAction.equals(resp.getText())) {
					handleListResponse(resp,"");
					isSearching = false;
				}else if("ACT_RemoveMerchandise".equals(resp.getText())){
					sendMessageToActivity(resp.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
					reloadData();
				}else if(CommonBusinessQuery.openSobAction.equals(resp.getText())){
					sendMessageToActivity(resp.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
					// Opening the account set marks state as 1 both here and in the session.
					state = 1;
					UserSession.getInstance().setSobState(state);
				}else if(SaleStorageRequest.storeReserveSobStateAction.equals(resp.getText())){
					setStateFromResponse(resp);
				}else if("ACT_Bill_QueryProductCount".equals(resp.getText())){
					int resultCount = resp.getJson().getInt(ResponseHolder.keyData);
					if(resultCount > AppConfig.imageMaxSize){
						findViewById(R.id.large_tip).setVisibility(View.VISIBLE);
						searchEdit.requestFocus();
						new Timer().schedule(new ShowSoftInputTask(this), 600);
					}else{
						reloadData();
					}
				}
			} else {// 失败提示
				isSearching = false;
				sendMessageToActivity(resp.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
			}
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 返回验证结果，结果true代表通过
	 */
	public String getLastCheckResult(){
		// tip holds the name of the item being checked. A null or empty list returns "true".
		String tip = "true";
		if(selectedList==null||selectedList.size()==0){
			return tip;
		}
		for(int i=0;i<selectedList.size();i++){
			tip = ((Map)selectedList.get(i)).get(ProductDetailAdapter.productName).toString();

			double amount = 0.0;
			// The count key follows the caller: the return count for returns, and the buy count
			// otherwise.
			if(SaleReturnAddActivity.class.getName().equals(sourceClassName)){
				amount = StringUtil.parseDoubleSafe(((Map)selectedList.get(i)).get(ProductDetailAdapter.returnCount).toString());
			}else{
				amount = StringUtil.parseDoubleSafe(((Map)selectedList.get(i)).get(ProductDetailAdapter.buyCount).toString());
			}
			
			// The first item whose count parses to 0 or less stops the check; for example a
			// buyCount of "0" returns its name followed by the quantity message.
			if(amount <= 0){
				return tip + " 商品数量必须大于0";
			}
		}
		return "true";
	}
	
	/**
	 * A null intent is ignored. Request 0 is a scan result (RESULT_OK only), 1 is the class
	 * picker, 101 with result 3 is the price picker, and 12 with result 12 calls onRestart.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {	
		if(intent != null){
			if(requestCode == 0){        
		        if (resultCode == RESULT_OK){
		        	String rets = intent.getStringExtra("SCAN_RESULT");
	                searchEdit.setText(rets);
	                // The barcode is read back from the field so the filter matches exactly what
	                // is displayed.
	                MerchandisePurchasedOrderSelectList.barCode = searchEdit.getText().toString();
		    		reloadData();
		        }
			}else if(requestCode == 1){
				classId = intent.getStringExtra("ClassId");
				reloadData();
			}else if(requestCode == 101 && resultCode == 3){
				if(selectedRowView!=null){
					selectedPriceId = intent.getStringExtra("SeletcedId");
					String Price=intent.getStringExtra("Price");
					EditText amount=(EditText)selectedRowView.findViewById(R.id.amount);//数量
					EditText price=(EditText) selectedRowView.findViewById(R.id.price);
					price.setText(Price);
					// Reads the quantity from the row's edit text and writes the new price with
					// type 0. Passing true stores selectedPriceId as the item's PriceType.
					updateItem(dataList.get(selectedPosition3).get(PurchasedOrderAdapter.productId).toString(), amount.getText().toString(), price.getText().toString(),0,true);//刷新价格方式
					selectedRowView = null;
				}
			}else if(requestCode==12 && resultCode == 12){
				onRestart();//页面返回时重新刷新
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset before init because the field is static and would otherwise keep the previous
		// visit's scan.
		MerchandisePurchasedOrderSelectList.barCode="";//每次进入页面初始化扫码框
		init();
		try {
			// Asks for the product count first; handle decides from the reply whether to load the
			// list or show the large-result tip.
			productManager.queryProductCount();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Drops the static selection so it does not outlive the screen or leak into the next
		// visit.
		selectedList = null;
		super.onDestroy();
	}

}
