/*
 * Product picker for a transfer bill. It pages through a server product list, filtered by search
 * text or scanned barcode, class and product state, and collects picks with quantities. Picks are
 * kept as maps built by buildProductMap in the static list selectedProducts, which the static
 * helpers add to, edit and remove without needing an instance. On create it first asks for the
 * product count, and handle either shows a large-list tip or loads the list. Confirming checks
 * every pick with loadNextPage and, if all pass, appends them to
 * TransferAddActivity.selectedProducts and finishes.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.obbedor.wise.seller.clothes.adapter.ProductFieldKeys;
import com.obbedor.wise.seller.clothes.adapter.TransferSelectAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchandiseTransferSelectListActivity extends BaseListActivity {
	
	SaleStorageRequest transferRequest = null;
	CommonBusinessQuery dataHelper = null;
	public String billNo = "";
	public EditText searchEdit;
	/**
	 * Shared pick list of maps keyed as in buildProductMap. Null means nothing is picked yet; it
	 * outlives the instance until submitSelection or onDestroy sets it back to null.
	 */
	public static List selectedProducts = null;
	/**
	 * Negative-stock flag read from the OweState extra. Only the value 1 lets a count above stock
	 * pass checkTransferCount and loadNextPage; it is static because checkTransferCount is static.
	 */
	private static int oweState = 0;
	
	/**
	 * Static so its "确认选择(n种)" label can be changed from outside an instance; onActivityResult
	 * refreshes it after a removal.
	 */
	public static Button saveButton = null;
	
	/**
	 * Row view of the last selected product; onActivityResult unchecks it and hides its extra info
	 * when that selection is cancelled.
	 */
	public static View selectedView = null;

	public static String className = "";
	/** 选中的商品ID，标记当前选中的商品 */
	public static String selectedProductId = "";
	/**
	 * Search text actually sent with each list query. It is reset in onCreate and set from the
	 * barCode extra or a scan result.
	 */
	public static String searchBarCode = "";

	public String productState = "";
	/**
	 * Menu permission code checked for add/edit rights before the add-product button is shown.
	 */
	private String permissionCode = "140101";
	
	SystemConfigRequest viewHelper = null;

	private String warehouseId = "";
	/**
	 * Class filter; empty until a class pick returns with request code 2.
	 */
	String classId = "";
	public TitleBarView titleBar = null;
	public String queryType = "1";
	/**
	 * Parallel lists: the listener at index i in menuItems belongs to the title at index i in
	 * menuTitles, so both must be appended in the same order.
	 */
	List menuTitles = new LinkedList();
	List menuItems = new LinkedList();

	/**
	 * Builds one pick record using the server's field names. The count is stored as TranCount
	 * after normalizeMoney, and UnitRatio is always 1.
	 */
	public static Map buildProductMap(String productCode,
			String productUnit, 
			String productName, 
			String productId,
			String productCount,
			String contactId,
			String sobId,
			String productUnitName,
			String curStoreCount,
			String lowSalePrice)
	{
		Map productMap = new HashMap();
		productMap.put("ProductCode", productCode);
		productMap.put("ProductUnitName", productUnitName);
		productMap.put("ProductUnit", productUnit);
		productMap.put("ProductName", productName);
		productMap.put("ProductId", productId);
		productMap.put("TranCount", StringUtil.normalizeMoney(productCount));
		productMap.put("ContactId", contactId);
		productMap.put("SOBId", sobId);
		productMap.put("UnitRatio", "1");
		productMap.put("CurStoreCount", curStoreCount);
		productMap.put("LowSalePrice", lowSalePrice);
		return productMap;
	}
	
	/**
	 * Validates one quantity and returns the string "true" on success or a message to show.
	 * FormValidator gets two rules on the same value (type 16, then type 6 with an integer-only
	 * message), and its error message is returned when it reports the form cannot run. After that
	 * the count is compared with CurStoreCount from productMap. The productCode, activity and
	 * parentView parameters are not read.
	 */
	public static String checkTransferCount(String productCode, int activity, String productCount, View parentView, Map productMap)
	{
		try
		{
			JSONArray validateArr = new JSONArray();

				validateArr.put(new JSONObject().put(FormValidator.tipKey, "数量").put(FormValidator.mustInputKey, true)
						.put(FormValidator.valueKey, productCount)
						.put(FormValidator.typeKey, 16));

			validateArr.put(new JSONObject().put(FormValidator.tipKey, "数量")
					.put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, productCount)
					.put(FormValidator.typeKey, 6)
					.put(FormValidator.msgKey, "该商品数量必须输入整数"));

			JSONObject resultJson = FormValidator.validateForm(validateArr);
			if(!resultJson.getBoolean(FormValidator.canExecuteKey)){ //验证不通过
				return resultJson.getString(FormValidator.errorMsgKey); //返回相应的验证的提示信息
			}
			
			// When curStoreCount is null the stock comparison is skipped. Example: count 5 against
			// stock 3 returns the shortage message when oweState is 0; when oweState is 1 it
			// passes and only shows a warning toast.
			String curStoreCount = StringUtil.formatValue(productMap.get(ProductFieldKeys.curStoreCountKey));
			Double count = StringUtil.parseDoubleSafe(productCount);

			if(curStoreCount != null && count > StringUtil.parseDoubleSafe(curStoreCount))
			{
				if(1 != oweState){
					return "库存不足，无法继续调拨";
				}else{
					// Product type 43 skips the warning toast, but the count is still accepted.
					if(CommonUtil2.getProductType() != 43){
						CommonUtil.showToast(baseAct, "库存不足，继续调拨将会导致负库存", 1);
					}
				}
			}
			
			return "true";
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Reached only when an exception was caught above; the method then still returns "true".
		return "true";
	}
	
	/**
	 * Appends a new pick built from a row map and the session's contact and SOB ids. It does not
	 * look for an existing entry with the same ProductId, so adding the same product twice gives
	 * two records. Each key read here must be present, because toString on a missing value throws
	 * NullPointerException. The activity parameter is not read.
	 */
	public static void addProduct(int activity, 
			String productCount, Map productExt)
	{
		// Created on first use, since submitSelection and onDestroy reset the list to null.
		if(selectedProducts == null)
			selectedProducts = new ArrayList();

		String productUnit = productExt.get(TransferSelectAdapter.productUnitKey).toString();
		String productName = productExt.get(TransferSelectAdapter.productNameKey).toString();
		String productId = productExt.get(TransferSelectAdapter.productIdKey).toString();
		String productUnitName = productExt.get(TransferSelectAdapter.productUnitNameKey).toString();
		String curStoreCount = productExt.get(TransferSelectAdapter.curStoreCountKey).toString();
		String lowSalePrice = productExt.get(TransferSelectAdapter.lowSalePriceKey).toString();

		String contactId = UserSession.getInstance().getContactId();
		String sobId = UserSession.getInstance().getSobId();
		
		Map productMap = buildProductMap(
				productExt.get(TransferSelectAdapter.productCodeKey).toString(),
				productUnit, 
				productName, 
				productId,
				productCount,
				contactId,
				sobId,
				productUnitName,
				curStoreCount,
				lowSalePrice
				);

		selectedProducts.add(productMap);
	}
	
	/**
	 * Replaces TranCount on the first pick whose ProductId matches. The new value is stored as
	 * given, without normalizeMoney. Nothing happens when the list is null or no pick matches.
	 */
	public static void updateProductCount(String productId, String newCount)
	{
		if(selectedProducts != null)
		{
			for(int i=0;i<selectedProducts.size();i++)
			{
				Map productMap = (Map)selectedProducts.get(i);
				if(productMap.get("ProductId").toString().equals(productId))
				{
					productMap.put("TranCount", newCount);
					break;
				}
			}
		}
	}
	
	/**
	 * Removes only the first matching pick; the break stops the loop right after the list shrinks.
	 */
	public static void removeProduct(String productId)
	{
		if(selectedProducts != null)
		{
			for(int i=0;i<selectedProducts.size();i++)
			{
				Map productMap = (Map)selectedProducts.get(i);
				if(productMap.get("ProductId").toString().equals(productId))
				{
					selectedProducts.remove(productMap);
					break;
				}
			}
		}
	}
	
	/**
	 * Returns the stored map itself, so changes to it change the pick; returns null when absent.
	 * Unlike the two helpers above, it calls equals on the raw value rather than on its toString.
	 */
	public static Map findProduct(String productId)
	{
		if(selectedProducts != null)
		{
			for(int i=0;i<selectedProducts.size();i++)
			{
				Map productMap = (Map)selectedProducts.get(i);
				if(productMap.get("ProductId").equals(productId))
				{
					return (Map)selectedProducts.get(i);
				}
			}
		}
		
		return null;
	}
	
	public View emptyView = null;
	
	/**
	 * Creates the request helpers, reads the intent extras and wires the title bar, search box and
	 * buttons. It must run before onCreate's count query, which uses transferRequest.
	 */
	private void initViews()
	{
		// Matches the AppConfig.pageSizeSmall page size that requestData sends with each query.
		pageSize = AppConfig.pageSizeSmall;
		transferRequest = new SaleStorageRequest(this);
		dataHelper = new CommonBusinessQuery(this);
		viewHelper = new SystemConfigRequest(this);
		
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("选择商品");
		
		className = getIntent().getStringExtra("class"); //获取来源标志
		// A missing extra gives 0, so a count above stock is refused.
		oweState = getIntent().getIntExtra("OweState", 0); //获取是否允许负库存标志
		//如果有权限新增编辑则显示添加按钮
		if(CommonUtil2.hasMenuField(permissionCode, CommonUtil2.permAddEdit))
			titleBar.setRightFirstButton(R.drawable.title_add_btn, new MerchandiseSelectListPayClickListener(this), "新增商品");
		
		menuItems.add(new MerchandiseSelectClassClickListener(this));
		menuTitles.add("按分类筛选");
		menuItems.add(new FilterToggleClickListener(this));
		menuTitles.add("过滤无库存商品");
		titleBar.setRightThirdMenu(R.drawable.title_more_btn, menuItems, menuTitles, "更多");

		titleBar.backLayout.setOnClickListener(new FinishClickListener(this));

		String pState = getIntent().getStringExtra("product_state");
		// A missing product_state extra becomes an empty string, so the list query never gets null
		// for it.
		productState = (null == pState) ? "" : pState;

		searchEdit = (EditText)findViewById(R.id.search_key);
		if(43 == CommonUtil2.getProductType()){
			searchEdit.setHint("商品名称、编号、条形码、规格、备注");
		}

		// A barcode passed in fills the search box and becomes the first query's filter, and the
		// scan button is swapped for the search button.
		String barCode = getIntent().getStringExtra("barCode");
		if(StringUtil.isNotBlank(barCode)){
			searchEdit.setText(barCode);
			searchBarCode = barCode;

			findViewById(R.id.btn_bar).setVisibility(View.GONE);
			findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
		}
		searchEdit.addTextChangedListener(new SearchInputWatcher(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		((LinearLayout)findViewById(R.id.ll_search)).setAddStatesFromChildren(true);
		// Two text watchers are attached to the same box; both run on every change, in the order
		// they were added.
		searchEdit.addTextChangedListener(new SearchBarTextWatcher(this));

		saveButton = (Button)findViewById(R.id.btnSave);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(new ListActionClickListener(this));
		findViewById(R.id.btn_clear_search).setOnClickListener(new ClearSearchClickListener(this));
		findViewById(R.id.btn_bar).setOnClickListener(new MerchandiseSelectClickListener(this));
	}

	/**
	 * Opens the add-product screen by its action name; no result is requested, so nothing comes
	 * back to onActivityResult from it.
	 */
	final void launchIntent(){
		Intent intent = new Intent();
		intent.setAction(ActivityNames.addMerchandise);
		startActivity(intent);
	}

	/**
	 * Nothing is handed over unless every pick passes loadNextPage. Picks are appended to
	 * TransferAddActivity.selectedProducts and never replace what is already there.
	 */
	final void submitSelection() {
		// 将选中的商品列表的商品添加到商品列表
		if(selectedProducts != null && selectedProducts.size() > 0)
		{
			// loadNextPage loads nothing here; it returns "true" or the first failing product's
			// message.
			String loadResult = loadNextPage();
			if(!loadResult.equals("true"))
			{
				alert(loadResult);
			}
			else {
				if (TransferAddActivity.selectedProducts == null) {
					TransferAddActivity.selectedProducts = new ArrayList();
				}

				for (int i = 0; i < selectedProducts.size(); i++) {
					Map productMap = (Map) selectedProducts.get(i);
					TransferAddActivity.selectedProducts.add(productMap);
				}

				// Clearing the static list after the copy keeps these picks from showing up the
				// next time this screen opens.
				selectedProducts = null;

				// Result code 1 is set before finish so the caller receives it.
				setResult(1);
				finish();
			}
		}
		else {
			// With no picks the screen stays open and only a toast is shown.
			CommonUtil.showToast(baseContext, "请选择商品", 1);
		}
	}

	/**
	 * Reads Data.BillNo from the response; a missing key throws JSONException, which handle
	 * catches and prints.
	 */
	public void loadBillNo(ResponseHolder data) throws JSONException
	{
		JSONObject result = data.getJson().getJSONObject(ResponseHolder.keyData);
		billNo = result.getString("BillNo"); //获取单据号
	}

	/**
	 * Switches between the list and the empty view, and also hides the large-list tip that handle
	 * shows for big catalogs, when the layout has one.
	 */
	@Override
	public void setNoDataVisible(boolean isDataNull)
	{
		if(isDataNull)
		{
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		else
		{
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
		if(findViewById(R.id.large_tip) != null)
			findViewById(R.id.large_tip).setVisibility(View.GONE);
	}
	
	/**
	 * Data is read as an int and stored in the inherited state field.
	 */
	public void loadState(ResponseHolder data) throws JSONException
	{
		JSONObject result = data.getJson();
		state = result.getInt(ResponseHolder.keyData);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.merchandise_list;
	}

	/**
	 * Sends the page query with the current search code, class, product state, session ids, page
	 * index and warehouse. The base class's request step runs even if building the query threw
	 * JSONException.
	 */
	@Override
	public void requestData() {
		//获取商品数据列表
		try {
			String strContactId = UserSession.getInstance().getContactId();
			String strSobId = UserSession.getInstance().getSobId();

			transferRequest.queryProductListWithFilter(searchBarCode.trim(), classId, productState, strContactId, strSobId, pageIndex,
					AppConfig.pageSizeSmall, warehouseId, queryType, 0, "", "", "", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter() {
		// Taken from the WarehouseId extra and used by every later page query; it is null when the
		// extra is absent.
		warehouseId = getIntent().getStringExtra("WarehouseId");
		return new TransferSelectAdapter(this, dataList);
	}

	/**
	 * Registers the field names the base list keeps for each product row.
	 */
	@Override
	public void beforeInitView() {
		fieldNames.add(TransferSelectAdapter.productIdKey);
		fieldNames.add(TransferSelectAdapter.productCodeKey);
		fieldNames.add(TransferSelectAdapter.productNameKey);
		fieldNames.add(TransferSelectAdapter.productUnitKey);
		fieldNames.add(TransferSelectAdapter.productUnitNameKey);
		fieldNames.add(TransferSelectAdapter.curStoreCountKey);
		fieldNames.add(TransferSelectAdapter.productCostPriceKey);
		fieldNames.add(TransferSelectAdapter.productSalePriceKey);
		fieldNames.add(TransferSelectAdapter.storeWarningKey);
		fieldNames.add(TransferSelectAdapter.productFormKey);
		fieldNames.add(TransferSelectAdapter.classNameKey);
		fieldNames.add(TransferSelectAdapter.propertyValueKey);
		fieldNames.add(TransferSelectAdapter.avgCostPriceKey);
		fieldNames.add(TransferSelectAdapter.initStockCountKey);
		fieldNames.add(TransferSelectAdapter.initStockAmtKey);
		fieldNames.add(TransferSelectAdapter.lowSalePriceKey);
		fieldNames.add(TransferSelectAdapter.lowStockCountKey);
		fieldNames.add(TransferSelectAdapter.highStockCountKey);
		fieldNames.add(TransferSelectAdapter.propertyListKey);
		fieldNames.add(TransferSelectAdapter.productImgKey);
		fieldNames.add(TransferSelectAdapter.localImgKey);
		fieldNames.add(TransferSelectAdapter.barCodeKey);
		fieldNames.add(TransferSelectAdapter.productRemarkKey);
		fieldNames.add(TransferSelectAdapter.lowerStockKey);
		fieldNames.add(TransferSelectAdapter.highStockKey);
	}
	
	/**
	 * Dispatches on the action name held in the holder's text. A failed response of any action is
	 * shown as a dialog message, and JSON errors are only printed.
	 */
	@Override
	public void handle(Object data, ResultCode code)
	{
		try
		{
			if(data instanceof ResponseHolder)
			{
				ResponseHolder holder = (ResponseHolder)data;
				
				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess) ) //返回结果是成功的
				{
					if(SaleStorageRequest.productListAction.equals(holder.getText()))
					{
						holder = simpleProcessResponseDataForList(holder.getJson(), "ProductList"); // the rows come under Data.ProductList
						handleListResponse(holder, ""); //处理商品列表响应信息

						// Resets the inherited isSearching flag once the list response has been
						// handled.
						isSearching = false;

						// Moves focus off the search box to the request_focus view.
						findViewById(R.id.request_focus).requestFocus();
					}
					else if(CommonBusinessQuery.queryBillNoAction.equals(holder.getText()))
					{
						loadBillNo(holder); //单据号码
					}
					else if("ACT_RemoveMerchandise".equals(holder.getText()))
					{
						sendMessageToActivity(holder.getJson().getString(
								ResponseHolder.keyMessage),
								ResultCode.SHOW_DIALOG); //发通知到主UI线程显示提示信息
						reloadData(); //重新加载商品列表数据
					}
					else if(CommonBusinessQuery.openSobAction.equals(holder.getText()))
					{
						sendMessageToActivity(holder.getJson().getString(
								ResponseHolder.keyMessage),
								ResultCode.SHOW_DIALOG); //发通知到主UI线程显示提示信息
						state = 1; //1：账套启用
						// The enabled state is also saved to the session.
						UserSession.getInstance().setSobState(state);
					}
					else if(SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText()))
					{
						loadState(holder);
					}
					else if("ACT_Bill_QueryProductCount".equals(holder.getText()))
					{
						// Data holds the total product count. Above AppConfig.imageMaxSize no page
						// is loaded: a tip is shown and the keyboard is offered so the user
						// searches first. At or below the limit the list is loaded right away.
						int productCount = holder.getJson().getInt(ResponseHolder.keyData);

						if(productCount > AppConfig.imageMaxSize)
						{
							findViewById(R.id.large_tip).setVisibility(View.VISIBLE);

							searchEdit.requestFocus();

							// A java.util.Timer runs the task on its own background thread after
							// 600 ms.
							Timer timer = new Timer();
							timer.schedule(new MerchandiseSelectShowKeyboardTask(this), 600);
						}
						else
						{
							reloadData(); //重新加载商品列表数据
						}
					}
				}
				else
				{
					sendMessageToActivity(holder.getJson().getString(
							ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG); //发通知到主UI线程显示提示信息
				}
			}
		}
		catch(JSONException e)
		{e.printStackTrace();}
	}

	/**
	 * Checks every pick and returns the first failing product's message or "true"; a null or empty
	 * list passes. A count of 0 or less always fails, and a count above CurStoreCount fails unless
	 * oweState is 1. Example: TranCount 5 with CurStoreCount 3 and oweState 0 gives the product
	 * name followed by "库存不足，无法继续调拨". Each pick must hold ProductName and TranCount.
	 */
	public String loadNextPage()
	{
		if(selectedProducts == null || selectedProducts.size() == 0)
			return "true";
		
		for(int i=0;i<selectedProducts.size();i++)
		{
			Map productMap = (Map)selectedProducts.get(i);
			String productName = productMap.get("ProductName").toString();
			String productCount = productMap.get("TranCount").toString();

			if(StringUtil.parseDoubleSafe(productCount)<=0)
				return productName + "商品数量必须大于0";
			
			String curStoreCount = StringUtil.formatValue(productMap.get(ProductFieldKeys.curStoreCountKey));
			Double stockCount = StringUtil.parseDoubleSafe(productCount);

			if(curStoreCount != null && stockCount > StringUtil.parseDoubleSafe(curStoreCount))
			{
				if(1 != oweState){
					return  productName + "库存不足，无法继续调拨";
				}
			}
		}
		
		return "true";
	}
	
	/**
	 * Request code 1 with no data, or with data lacking an SNList extra, counts as a cancelled
	 * selection: the row is unchecked, its pick removed and the button count refreshed. Code 0
	 * with RESULT_OK takes SCAN_RESULT as the new search code, and code 2 takes ClassId as the
	 * class filter; both then reload the list.
	 */
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent returnData){

		if((returnData == null && requestCode == 1) ||
				(returnData != null && !returnData.hasExtra("SNList") && requestCode==1))
		{
			// selectedView must be set whenever selectedProductId is not blank, because it is
			// dereferenced here.
			if(dataList.size() != 0 && StringUtil.isNotBlank(selectedProductId)){
				ImageView ck_icon = (ImageView)selectedView.findViewById(R.id.check_icon);
				LinearLayout more_info = (LinearLayout)selectedView.findViewById(R.id.more_info);

				more_info.setVisibility(View.GONE);
				ck_icon.setImageResource(R.drawable.class_uncheck);

				removeProduct(selectedProductId);

				int productCount = (selectedProducts == null) ? 0:selectedProducts.size();
				// Example: with two picks left the button reads "确认选择(2种)".
				saveButton.setText("确认选择(" + productCount + "种)");
				// Clearing the id stops a later cancelled result from trying to remove the same
				// pick again.
				selectedProductId = "";
			}
		}
		else
		{
			if(returnData != null){
				if(requestCode == 0){
					if(resultCode == RESULT_OK){
						String contents = returnData.getStringExtra("SCAN_RESULT");
						searchEdit.setText(contents);
						searchBarCode = searchEdit.getText().toString();
						reloadData();
					}
				}
				else if(requestCode == 2){
					classId = returnData.getStringExtra("ClassId");
					reloadData();
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Clears a search code left from an earlier visit before initViews may set it again from
		// the barCode extra.
		searchBarCode = "";
		initViews();

		try
		{
			// The product count answer reaches handle, which decides whether to load the list or
			// show the large-list tip.
			transferRequest.queryProductCount();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		needReload = false;
	}
	
	@Override
	public void onRestart() {
		super.onRestart();		
	}
	
	@Override
	public void onDestroy()
	{
		// Drops the static pick list so unconfirmed picks do not carry over into the next opening
		// of this screen.
		selectedProducts = null;

		super.onDestroy();
	}
}
