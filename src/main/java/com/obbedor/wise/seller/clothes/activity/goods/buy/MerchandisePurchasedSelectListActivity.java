/*
 * Shows a paged product list that the user picks items from for a purchase or sale-return
 * document. Products load through SaleStorageRequest, filtered by search keyword, class, product
 * state and warehouse. Each pick becomes a map in the static selectedItems list, and the caller,
 * held in callerClassName, decides that map's keys and price type. On save the counts are checked
 * and the maps are appended to the caller's static list before the screen finishes. onCreate first
 * asks for the product count, and handle either loads the list or shows a large-catalogue tip.
 * Most state is static, so it can be reached without an instance and outlives a single screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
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
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleReturnAddActivity;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseSelectAdapter;
import com.obbedor.wise.seller.clothes.adapter.ProductFieldKeys;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchandisePurchasedSelectListActivity extends BaseListActivity{
	
	/**
	 * Fully qualified class name of the launching screen, taken from the "class" extra; every
	 * branch that chooses between purchase-shaped and return-shaped rows compares against it.
	 */
	public static String callerClassName = "";
	public static String searchKeyword = "";
	public static Button saveButton = null;
	/**
	 * Raw list of row maps, created lazily by addSelectedItem and set back to null after a save
	 * and in onDestroy, so every reader checks for null first.
	 */
	public static List selectedItems = null;
	public static String pendingName = "";
	public static View rowView = null;
	/**
	 * Holds the last count times price computed, overwritten by each addSelectedItem or updateItem
	 * call.
	 */
	public static String totalAmount;
	public static int selectedPosition2 = 0;
	public EditText searchInput;
	/**
	 * Read from the "SaleType" extra only when that extra is present, otherwise the value from the
	 * previous launch stays. 0 means sale price and PriceType "1", anything else means pf price
	 * and "2".
	 */
	public static int saleType = 0;
	
	SaleStorageRequest productService = null;
	CommonBusinessQuery helper = null;
	
	public String pendingKeyword = "";
	public String productState = "";
	public String warehouseId = "";
	public String warehouseName = "";
	public String branchName = "";
	
	/**
	 * Class filter passed to queryProductList, set from the result of request code 1.
	 */
	String classId = "";
	
	/**
	 * Checked together with CommonUtil2.permAddEdit to decide whether the add-product title button
	 * is shown.
	 */
	private String permissionCode = "140101";
	/**
	 * Set to "1" or "2" for return callers, "3" for all others, and replaced by the "SeletcedId"
	 * result of a price edit. It is copied into a row only when updateItem runs with hasRowView
	 * true.
	 */
	public static String priceType = "1";
	
	/**
	 * Row whose price editor was opened; onActivityResult reads it for request 101 and resets it
	 * to null afterwards.
	 */
	public static View editingRowView = null;
	
	/**
	 * Builds a FormValidator rule list and returns its error message, or "true" when it passes.
	 * successCode 0 checks the price with rule type 4. successCode 1 checks the count with type 16
	 * and again with type 6 and the integer message. Any other code gives an empty list. If
	 * building or validating throws, the catch ignores it and "true" is returned.
	 */
	public static String validateInput(String productId,int selectId,
			String price,String count,int successCode,View view,final Map positionProduct)
	{
		try{
			
			JSONArray array=new JSONArray();
			if(successCode==0)
				array.put(new JSONObject().put(FormValidator.tipKey,"单价")
						.put(FormValidator.mustInputKey, true)
						.put(FormValidator.valueKey, price)
						.put(FormValidator.typeKey, 4));
			
			if(successCode==1)
			{
				//必须输入数量
				array.put(new JSONObject().put(FormValidator.tipKey,"数量")
						.put(FormValidator.mustInputKey, true)
						.put(FormValidator.valueKey, count)
						.put(FormValidator.typeKey, 16));
				array.put(new JSONObject().put(FormValidator.tipKey,"数量")
						.put(FormValidator.mustInputKey, true)
						.put(FormValidator.valueKey, count)
						.put(FormValidator.typeKey, 6)
						.put(FormValidator.msgKey, "该商品数量必须输入整数"));
			}
			
			// The result object carries canExecuteKey for pass or fail and errorMsgKey for the
			// message shown to the user.
			JSONObject obj = FormValidator.validateForm(array);
			if(!obj.getBoolean(FormValidator.canExecuteKey))
			{
				return obj.getString(FormValidator.errorMsgKey);
			}
		}catch(Exception ex){}
		
		return "true";
	}
	
	//处理搜索数据
	 //productCode, productUnit, productName, productId, total, price,count,unitName
	public static Map buildItemParams(String curStoreCount,String productCode,String productUnit,
			String productName,String productId,String buyAmt,String buyPrice,
			String buyCount,String productUnitName) {
		// Purchase-shaped row. UnitRatio and PriceType are always "1" here, whatever the static
		// priceType is. "ProductId" is the key that updateItem, removeItem and findItem match on.
		Map itemMap = new HashMap();
		itemMap.put(BuyItemAdapter.ProductCodeKey, productCode);
		itemMap.put(BuyItemAdapter.ProductUnitNameKey, productUnitName);
		itemMap.put(BuyItemAdapter.ProductUnitKey, productUnit);		
		itemMap.put(BuyItemAdapter.ProductNameKey, productName);
		itemMap.put("ProductId", productId);
		itemMap.put(BuyItemAdapter.BuyAmtKey, buyAmt);		
		itemMap.put(BuyItemAdapter.BuyPriceKey, buyPrice);
		itemMap.put("UnitRatio", "1");
		itemMap.put(BuyItemAdapter.BuyCountKey, buyCount);
		itemMap.put("CurStoreCount", curStoreCount);
		itemMap.put("PriceType", "1");
		
		return itemMap;
	}
	
	public static Map buildSaleItemParams(String refPrice,String productCode,String productUnit,
			String productName,String productId,String returnAmt,String returnPrice,
			String returnCount,String productUnitName,String curStoreCount)
	{
		// Return-shaped row. It adds RefPrice, an empty SaleId and remark, and the session user id
		// as CreateUserId, and its PriceType follows saleType.
		Map itemMap = new HashMap();
		
		itemMap.put("RefPrice", refPrice);
		itemMap.put(BuyItemAdapter.ProductCodeKey, productCode);
		itemMap.put(BuyItemAdapter.ProductUnitNameKey, productUnitName);
		itemMap.put(BuyItemAdapter.ProductUnitKey, productUnit);
		itemMap.put(BuyItemAdapter.ProductNameKey, productName);
		itemMap.put("ProductId", productId);
		itemMap.put(BuyItemAdapter.ReturnAmtKey, returnAmt);
		itemMap.put(BuyItemAdapter.ReturnPriceKey, returnPrice);
		itemMap.put(BuyItemAdapter.ReturnCountKey, returnCount);
		itemMap.put("CurStoreCount", curStoreCount);
		itemMap.put("UnitRatio", "1");
		itemMap.put("SaleId", "");
		itemMap.put("CreateUserId", UserSession.getInstance().getUserId());
		itemMap.put(BuyItemAdapter.ReturnRemarkKey, "");
		if(saleType==0)
			itemMap.put("PriceType", "1");
		else
			itemMap.put("PriceType", "2");

		return itemMap;
	}
	
	//处理搜索子项点击后数据
	public static void addSelectedItem(int selectId, String count,
			String price, Map positionProduct) {
		
		// Each of these keys must be present in positionProduct, because toString on a missing
		// value throws.
		String code = positionProduct.get(MerchandiseSelectAdapter.productCode).toString();
		String unit = positionProduct.get(MerchandiseSelectAdapter.productUnit).toString();
		String name = positionProduct.get(MerchandiseSelectAdapter.productName).toString();
		String id = positionProduct.get(MerchandiseSelectAdapter.productId).toString();
		String unitName = positionProduct.get(MerchandiseSelectAdapter.productUnitName).toString();
		String curStoreCount = positionProduct.get(MerchandiseSelectAdapter.curStoreCount).toString();
		String refPrice = "";
		// Example: count "3" and price "12.5" parse to 3.0 and 12.5, and the product 37.5 is then
		// passed through formatNumber before being stored.
		totalAmount = StringUtil.formatNumber(String.valueOf(StringUtil.parseDoubleSafe(count).doubleValue() * StringUtil.parseDoubleSafe(price).doubleValue()));

		// A reference price is looked up only for return callers, case-insensitively: the sale
		// price when saleType is 0, otherwise the pf price. For other callers it stays "".
		if(SaleReturnAddActivity.class.getName().equals(callerClassName))
		{
			if(saleType == 0)
				refPrice = CommonUtil2.getMapValueIgnoreCase(positionProduct, ProductFieldKeys.productSalePriceKey);
			else
				refPrice = CommonUtil2.getMapValueIgnoreCase(positionProduct, ProductFieldKeys.pfPriceKey);
		}
		
		if(selectedItems == null)
			selectedItems = new ArrayList();
		
		// BuyAddActivity and PurchasedDetailActivity callers get the purchase shape and
		// SaleReturnAddActivity gets the return shape. Any other caller adds nothing, though
		// totalAmount is still set.
		if(BuyAddActivity.class.getName().equals(callerClassName) || PurchasedDetailActivity.class.getName().equals(callerClassName))
		{
			Map selectedItem = buildItemParams(curStoreCount,code, unit, name, id, totalAmount, price, count, unitName);									
			selectedItems.add(selectedItem);
		}
		else if(SaleReturnAddActivity.class.getName().equals(callerClassName))
		{			
			Map selectedItem = buildSaleItemParams(refPrice,code, unit, name, id, totalAmount, price, count, unitName,curStoreCount);
			selectedItems.add(selectedItem);
		}		
	}	

	/*数量或价格改变了更新子项*/
	public static void updateItem(String productId, String count, String price, int updateType,boolean hasRowView) {
		if(selectedItems == null)return;
		Map item;
		// Linear search by ProductId. Only the first match is changed, and the loop breaks after
		// it.
		for(int i=0; i<selectedItems.size();i++){
			item = (Map)selectedItems.get(i);
			String id = item.get("ProductId").toString();
			if(!id.equals(productId))continue;
			// updateType 0 stores the price and 1 stores the count; any other value only
			// recomputes the amount. Price and count go under return keys or purchase keys
			// depending on the caller.
			if(updateType == 0) {
				if(SaleReturnAddActivity.class.getName().equals(callerClassName))
				{
					item.put(BuyItemAdapter.ReturnPriceKey, price);
				}
				else
				{
					item.put(BuyItemAdapter.BuyPriceKey, price);
				}
			}
			else if(updateType == 1){
				if(SaleReturnAddActivity.class.getName().equals(callerClassName))
				{
					item.put(BuyItemAdapter.ReturnCountKey, count);
				}
				else
				{
					item.put(BuyItemAdapter.BuyCountKey, count);
				}
			}
			// The amount is always recomputed from both arguments, so callers must pass the
			// current count and price even when only one of them changed. It is stored
			// unformatted: count "3" and price "1" give "3.0".
			totalAmount = String.valueOf(StringUtil.parseDoubleSafe(count).doubleValue() * StringUtil.parseDoubleSafe(price).doubleValue());
			if(SaleReturnAddActivity.class.getName().equals(callerClassName))
			{
				item.put(BuyItemAdapter.ReturnAmtKey,totalAmount);
			}
			else
			{
				item.put(BuyItemAdapter.BuyAmtKey,totalAmount);
			}
			
			// Only the price-edit path passes true, which copies the static priceType chosen in
			// the price editor into the row.
			if(hasRowView)
				item.put("PriceType", priceType);
			break;
		}
	}	
	/*删除子项*/
	public static void removeItem(String productId) {
		if(selectedItems == null)return;
		Map item;
		for(int i=0; i<selectedItems.size();i++){
			item = (Map)selectedItems.get(i);
			String id = item.get("ProductId").toString();
			if(!id.equals(productId))continue;
			// Removes the first map with a matching ProductId; the break stops the indexed loop
			// right after the list shifts.
			selectedItems.remove(item);
			break;
		}
	}
	

	@Override
	public void onDestroy() {
		// Clears the static selection so the next launch starts empty even when the screen closes
		// without saving.
		selectedItems = null;
		super.onDestroy();
	}
	
	public static Map findItem(String productId) {
		Map item = null;
		if(selectedItems == null)return item;
		for(int i=0; i<selectedItems.size();i++){
			// Matches with equals on the stored value and returns the first hit, or null when
			// nothing matches or the list is null.
			if(((Map)selectedItems.get(i)).get("ProductId").equals(productId)){
				item = (Map) selectedItems.get(i);
				break;
			}
		}
		return item;
	}
	
	private void initViews()
	{
		// Page size for the inherited paging; requestData also passes AppConfig.pageSizeSmall
		// directly.
		pageSize = AppConfig.pageSizeSmall;//每页加载数量
		//绑定服务
		productService = new SaleStorageRequest(this);
		helper = new CommonBusinessQuery(this);
		TitleBarView titleBar = (TitleBarView)findViewById(R.id.titleBar);
		//设置标题
		titleBar.setTitle("选择商品");
		// The "class" extra is required: the equals call below runs on this value and throws if it
		// is missing.
		callerClassName = this.getIntent().getStringExtra("class");
		
		warehouseId = getIntent().getStringExtra("WarehouseId");
		warehouseName = getIntent().getStringExtra("WarehouseName");
		branchName = getIntent().getStringExtra("BranchName");
		
		if(getIntent().hasExtra("SaleType"))
			saleType = getIntent().getIntExtra("SaleType", 0);
		
		// Return callers take their price type from saleType. All other callers get price type "3"
		// and, when the permission allows, an add-product button.
		if(callerClassName.equals(SaleReturnAddActivity.class.getName()))
		{			
			if(saleType==0)
				priceType = "1";
			else
				priceType = "2";
		}
		else
		{
			if(CommonUtil2.hasMenuField(permissionCode, CommonUtil2.permAddEdit)){
				titleBar.setRightFirstButton(
						R.drawable.title_add_btn,new MerchandisePurchasedSelectPayListener(this), "新增商品");
			}
			priceType = "3";
		}
		
		titleBar.setRightSecondButton(R.drawable.classes,
				new MerchandisePurchasedSelectClassListener(this),"商品搜索");
		
		titleBar.backLayout
				.setOnClickListener(new MerchandisePurchasedBackListener(this));
		
		String product_state = getIntent().getStringExtra("product_state");
		// A missing product_state extra becomes "" so the query always receives a string.
		productState = (product_state == null)?"":product_state;
		
		//条码参数
		searchInput = ((EditText)findViewById(R.id.search_key));
		String barCode = getIntent().getStringExtra("barCode");

		// This only changes the search hint text; the query itself is unchanged.
		if (43 == CommonUtil2.getProductType()) {
			searchInput.setHint("商品名称、编号、条形码、规格、备注");
		}
		
		// A "barCode" extra fills in the search text and keyword and swaps the scan button for the
		// search button. onCreate clears searchKeyword before initViews, so this is the only way a
		// screen opens with a keyword already set.
		if(StringUtil.isNotBlank(barCode)){
			//自动设置搜索条件
			searchInput.setText(barCode);
			searchKeyword = barCode;
			findViewById(R.id.btn_bar).setVisibility(View.GONE);
			findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
		}
		searchInput.addTextChangedListener(new MerchandisePurchasedSearchWatcher(this));
		searchInput.setOnEditorActionListener(new MerchandisePurchasedSearchActionListener(this));
		
		saveButton = (Button)findViewById(R.id.btnSave);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(new MerchandisePurchasedQueryListener(this));
		
		findViewById(R.id.btn_clear_search).setOnClickListener(new MerchandisePurchasedClearSearchListener(this));
		
		findViewById(R.id.btn_bar).setOnClickListener(
				new MerchandisePurchasedScanListener(this));
	}	
	
	final void openSetting()
	{		
		// Opens the add-product screen by intent action rather than by class.
		Intent intent = new Intent();
		intent.setAction(ActivityNames.addMerchandise);
		this.startActivity(intent);		
	}	
	
	//回写搜索结果到单据界面上
	final void saveSelection()
	{
		// Runs only with at least one pick, otherwise it shows a toast. The counts are checked
		// first, and any message other than "true" stops the save.
		if(selectedItems != null && selectedItems.size() > 0){
			String pageLoadresult = loadNextPage();
			if(!pageLoadresult.equals("true"))
			{
				alert(pageLoadresult);
				return;
			}

			// The row maps are appended to the caller's static list, which is created if null.
			// Only BuyAddActivity and SaleReturnAddActivity callers receive rows here.
			if(BuyAddActivity.class.getName().equals(callerClassName))
			{
				if(BuyAddActivity.pendingProducts == null)
					BuyAddActivity.pendingProducts = new ArrayList();
					
				for(int i = 0;i<selectedItems.size();i++)
				{
					Map itemMap = (Map)selectedItems.get(i);
					BuyAddActivity.pendingProducts.add(itemMap);
				}
			}
			else if(SaleReturnAddActivity.class.getName().equals(callerClassName))
			{
				if(SaleReturnAddActivity.unsavedItems==null)
					SaleReturnAddActivity.unsavedItems = new ArrayList();
				for(int i = 0;i<selectedItems.size();i++)
				{
					Map itemMap = (Map)selectedItems.get(i);
					SaleReturnAddActivity.unsavedItems.add(itemMap);
				}
			}
			
			// The caller's list holds the same map objects, so clearing this reference leaves
			// those rows intact.
			MerchandisePurchasedSelectListActivity.selectedItems = null;
			finish();
		}
		else
			CommonUtil.showToast(this, "请选择商品", 1);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        // The keyword is static and would otherwise carry over from the last time this screen was
        // opened.
        searchKeyword = "";       
        initViews();
        
        try {
        	// The first request is the product count; handle decides from that reply whether to
        	// load the list.
        	productService.queryProductCount();
		} catch (JSONException e) {			
			e.printStackTrace();
		}
    }
	
	public void handleResponse(ResponseHolder responseHolder) throws JSONException{
		JSONObject jsonObject = responseHolder.getJson();
		// Stores the int under keyData into the inherited state field, used for the store-reserve
		// sob state reply.
		state = jsonObject.getInt(ResponseHolder.keyData);
	}	
	
	@Override
	public void setNoDataVisible(boolean setVisible)
	{
		if(setVisible)
		{
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		else
		{
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
		//大量商品提示
		if(null != findViewById(R.id.large_tip)){
			findViewById(R.id.large_tip).setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.merchandise_list;
	}

	@Override
	public void requestData() {		
		try {
			String userId = UserSession.getInstance().getContactId();
			String sobId = UserSession.getInstance().getSobId();
			// Sends the trimmed keyword, class, state, contact id, sob id, current page and
			// warehouse. A JSONException is only printed, and super.requestData still runs.
			productService.queryProductList(searchKeyword.trim(), classId, productState,
					userId,sobId,pageIndex,AppConfig.pageSizeSmall,warehouseId);					
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		super.requestData();
	}	

	@Override
	public ArrayAdapter createAdapter() {
		// The ContactName extra is handed to the adapter alongside the shared dataList.
		String ct = getIntent().getStringExtra("ContactName");
		MerchandiseSelectAdapter adapter = new MerchandiseSelectAdapter(
				this,dataList,ct);
		return adapter;
	}

	@Override
	public void beforeInitView() {		
		// Registers the product fields for this list. addSelectedItem and onActivityResult read
		// rows by these same MerchandiseSelectAdapter keys.
		fieldNames.add(MerchandiseSelectAdapter.productId);
		fieldNames.add(MerchandiseSelectAdapter.productCode);
		fieldNames.add(MerchandiseSelectAdapter.productName);		
		fieldNames.add(MerchandiseSelectAdapter.productUnit);
		fieldNames.add(MerchandiseSelectAdapter.productUnitName);
		fieldNames.add(MerchandiseSelectAdapter.curStoreCount);		
		fieldNames.add(MerchandiseSelectAdapter.productCostPrice);
		fieldNames.add(MerchandiseSelectAdapter.productSalePrice);
		fieldNames.add(MerchandiseSelectAdapter.storeWarning);
		fieldNames.add(MerchandiseSelectAdapter.productForm);
		fieldNames.add(MerchandiseSelectAdapter.className);	
		fieldNames.add(MerchandiseSelectAdapter.strPropertyValue);
		fieldNames.add(MerchandiseSelectAdapter.avgCostPriceStr);
		
		fieldNames.add(MerchandiseSelectAdapter.initStockAmt);
		fieldNames.add(MerchandiseSelectAdapter.initStockCount);
		fieldNames.add(MerchandiseSelectAdapter.lowerStock);
		fieldNames.add(MerchandiseSelectAdapter.highStock);
		
		fieldNames.add(MerchandiseSelectAdapter.propertyList);
		fieldNames.add(MerchandiseSelectAdapter.barCode);
		fieldNames.add(MerchandiseSelectAdapter.productRemark);
		fieldNames.add(MerchandiseSelectAdapter.productImg);
		fieldNames.add(MerchandiseSelectAdapter.localImg);
		fieldNames.add(MerchandiseSelectAdapter.pfPrice);
		
	}

	@Override
	public void handle(Object msg, ResultCode resultCode) {
		try {
			// Only ResponseHolder messages are handled, and they are dispatched on their action
			// text. A failed reply clears isSearching and shows the server message.
			if(msg instanceof ResponseHolder){
				ResponseHolder responseHolder = (ResponseHolder)msg;
				
				JSONObject jsonObject = responseHolder.getJson();
				if(jsonObject.getBoolean(ResponseHolder.keyIsSuccess))
				{
					if(SaleStorageRequest.productListAction.equals(responseHolder.getText()))
					{
						// A list page arrived, so the searching flag is released for the next
						// request.
						handleListResponse(responseHolder,"");
						isSearching = false;
					}
					else if("ACT_RemoveMerchandise".equals(responseHolder.getText()))
					{
						sendMessageToActivity(responseHolder.getJson()
								.getString(ResponseHolder.keyMessage),
								ResultCode.SHOW_DIALOG);
						
						reloadData();
					}
					else if(CommonBusinessQuery.openSobAction.equals(responseHolder.getText()))
					{
						sendMessageToActivity(responseHolder.getJson()
								.getString(ResponseHolder.keyMessage),
								ResultCode.SHOW_DIALOG);
						
						// Opening the sob sets state 1 both here and in the session.
						state = 1;
						UserSession.getInstance().setSobState(state);
					}
					else if (SaleStorageRequest.storeReserveSobStateAction.equals(responseHolder.getText()))
					{
						handleResponse(responseHolder);
					}
					//查询商品个数
					else if ("ACT_Bill_QueryProductCount".equals(responseHolder.getText()))
					{
						// Above AppConfig.imageMaxSize products, no list loads on its own. The tip
						// is shown, the search box gets focus, and a timer task runs after 600 ms.
						// Otherwise the first page loads.
						if (responseHolder.getJson().getInt(ResponseHolder.keyData) > AppConfig.imageMaxSize) {
							findViewById(R.id.large_tip).setVisibility(View.VISIBLE);
							searchInput.requestFocus();
							Timer timer = new Timer();
							timer.schedule(new MerchandisePurchasedShowKeyboardTask(this), 600L);
						} else {
							reloadData();
						}
					}
				}
				else
				{
					isSearching = false;
					sendMessageToActivity(responseHolder.getJson()
							.getString(ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		}
	}
	
	//验证页面信息
	public String loadNextPage(){
		
		// Checks every picked row and returns "true" when all counts are above zero or nothing is
		// picked. Otherwise it returns a message for the first failing row: a row named "Shirt"
		// with count "0" gives "Shirt 商品数量必须大于0".
		if(selectedItems == null || selectedItems.size() == 0 )
		{
			return "true";
		}
		
		String errMsg = "";
		
		for(int i = 0;i<selectedItems.size();i++)
		{
			Map selectedItem = (Map)selectedItems.get(i);
			
			String curName = selectedItem.get(BuyItemAdapter.ProductNameKey).toString();
			
			double buyCount = 0.0;
			
			// The count is read under the return key for return callers and under the purchase key
			// for all others.
			if(SaleReturnAddActivity.class.getName().equals(callerClassName))
			{
				buyCount = StringUtil.parseDoubleSafe( ((Map)selectedItems.get(i)).
						get(BuyItemAdapter.ReturnCountKey).toString());
			}
			else
			{
				buyCount = StringUtil.parseDoubleSafe( ((Map)selectedItems.get(i)).
						get(BuyItemAdapter.BuyCountKey).toString());
			}
								
			if(buyCount <= 0)
			{
				errMsg = curName + " 商品数量必须大于0";
				return errMsg;
			}
		}
		
		return "true";
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A null result, such as a cancelled screen that returns no intent, is ignored.
		if(data==null)return;
		// Request 0 is a barcode scan, 1 a class filter, 101 a price edit and 12 a restart. Each
		// code that changes the filter reloads from the first page.
		if(requestCode==0){
			if (resultCode == RESULT_OK) {
				String barcord = data.getStringExtra("SCAN_RESULT");
				searchInput.setText(barcord);
				searchKeyword = searchInput.getText().toString();
				reloadData();
			}
		}else if(requestCode == 1){
			classId = data.getStringExtra("ClassId");
			reloadData();
		} else if (requestCode == 101) {	//修改单价
			// A price edit applies only with result code 3 and while a row is being edited.
			// selectedPosition2 must index the dataList row of that product.
			if (resultCode == 3 && null != editingRowView) {
				
				priceType = data.getStringExtra("SeletcedId");
			    String price = data.getStringExtra("Price");
				EditText row_amount = (EditText)editingRowView.findViewById(R.id.amount);
				EditText row_price = (EditText)editingRowView.findViewById(R.id.price);
				
				row_price.setText(price);
				// updateType 0 with hasRowView true stores the new price, recomputes the amount
				// and records the chosen price type on the row.
				updateItem(dataList.get(selectedPosition2).get(MerchandiseSelectAdapter.productId).toString(), 
						row_amount.getText().toString(), row_price.getText().toString(), 0, true);
				
				editingRowView = null;
			}
			
		} else if(requestCode == 12 && resultCode == 12){
			// The restart runs only when request and result code are both 12.
			this.onRestart();
		}
	}

	
}
