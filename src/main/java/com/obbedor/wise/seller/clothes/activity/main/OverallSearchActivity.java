/*
 * Runs one search screen over products, bills, clients and suppliers, showing saved search history
 * before a search and a paged result list after it. onCreate finds the views, and initData picks
 * the starting search type from a Barcode extra or from the user's permissions, then asks
 * OverallSearchBusiness for that type's history. The search button, or a barcode on launch, resets
 * the list; requestData then sends the query through CommonBusinessQuery. Every server reply comes
 * back through handle, which routes on the action text to the result list, the history list or
 * history clearing. searchType and searchKeyword are public static, so their values outlive one
 * instance and initData resets them.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.ClientContactListAdapter;
import com.obbedor.wise.seller.clothes.adapter.InventoryCountAdapter;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SearchHistoryAdapter;
import com.obbedor.wise.seller.clothes.adapter.BillFieldKeys;
import com.obbedor.wise.seller.clothes.adapter.SupplierContactListAdapter;
import com.obbedor.wise.seller.clothes.api.OverallSearchBusiness;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverallSearchActivity extends BaseListActivity implements View.OnClickListener {
	/**
	 * 是否有历史交易查看权限
	 */
	boolean hasHistoryTypes=false;
	/**
	 * 扫码查询条件
	 */
	private String barcodeMode="";
	/**
	 * 筛选业务类型
	 */
	String filterBusinessId="";
	/**
	 * 筛选业务类型
	 */
	private String filterBusinessName="全部";
	/**
	 * 搜索类型，商品，单据，客户，供应商
	 */
	public static String searchType="1";
	/**
	 * 搜索关键字
	 */
	public static String searchKeyword="";
	
	/**
	 * Created anew each time loadNextPage runs, so it holds only the latest popup.
	 */
	PopupWindow searchTypePopup = null;
	/**
	 * 下拉控件
	 */
	TextView typeText = null;
	/**
	 * Its text is read into searchKeyword on each search and each page request.
	 */
	EditText searchKeyEdit = null;
	/**
	 * 历史记录listView
	 */
	private ListView historyListView = null;
	/**
	 * Sends the result list query; its reply reaches handle under
	 * CommonBusinessQuery.searchListAction.
	 */
	private CommonBusinessQuery requestHelper = null;
	/**
	 * Saves, queries and deletes search history; those replies reach handle under the
	 * OverallSearchBusiness action names.
	 */
	OverallSearchBusiness searchDataManager = null;
	
	/**
	 * 搜索历史
	 */
	JSONArray searchHistory = null;
	
	//__________________________________________分页________________________________________________
	/**
	 * 实现父类接口函数
	 * */
	@Override
	public void setNoDataVisible(boolean visible) {
		// Shows this screen's own no-result block in place of the list and the parent's empty
		// view, with a tip that names the keyword and type.
		if(visible){
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			findViewById(R.id.search_result_no_data).setVisibility(View.VISIBLE);
			
			TextView textView = (TextView) findViewById(R.id.search_result_no_data_tips);
			// For keyword "abc" and type "1" the tip reads 为“abc”的商品; searchType "" (barcode mode)
			// matches no branch, so the tip keeps its layout text.
			if("1".equals(searchType))
				textView.setText("为“"+searchKeyword+"”"+"的商品");
			else if("2".equals(searchType))
				textView.setText("为“"+searchKeyword+"”"+"的单据");
			else if("3".equals(searchType))
				textView.setText("为“"+searchKeyword+"”"+"的客户");
			else if("4".equals(searchType))
				textView.setText("为“"+searchKeyword+"”"+"的供应商");
			
		}else{
			// Restores the list when results exist and keeps both empty views hidden.
			findViewById(R.id.search_result_no_data).setVisibility(View.GONE);
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.overall_search;
	}

	@Override
	public void requestData() {
		// Re-reads the edit box so that later page requests use the current text; the stored
		// keyword keeps its spaces but the request sends it trimmed.
		searchKeyword = searchKeyEdit.getText().toString();
		// Stays true until handle gets the search reply or any failure; onClick ignores the search
		// button meanwhile.
		isSearching = true;
		try {
			// pageIndex is the parent's page counter; the reply is handled in handle, not returned
			// here.
			requestHelper.searchBillList(barcodeMode,filterBusinessId, searchType, searchKeyword.trim(), pageIndex, AppConfig.pageSizeMedium);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		super.requestData();
	}
	
	@Override
	public ArrayAdapter createAdapter() {
		// Rows are drawn by the same adapter for all four search types.
		return new BillFieldKeys(this, dataList);
	}
	
	@Override
	public void beforeInitView() {
		// Chooses the row keys for the current searchType; barcode mode ("") merges the product
		// and bill keys and adds ProInfo, since its results can mix both kinds of row.
		if("".equals(searchType)){
			fieldNames.add(MerchandiseListAdapter.productId);
			fieldNames.add(MerchandiseListAdapter.productName);
			fieldNames.add(MerchandiseListAdapter.productCode);
			fieldNames.add(MerchandiseListAdapter.productRemark);
			fieldNames.add(MerchandiseListAdapter.currentStoreCount);
			fieldNames.add("canusestockcount");
			fieldNames.add(MerchandiseListAdapter.productUnitName);
			fieldNames.add(MerchandiseListAdapter.productImage);
			fieldNames.add(MerchandiseListAdapter.localImage);
			fieldNames.add(MerchandiseListAdapter.salePrices);
			fieldNames.add(MerchandiseListAdapter.productState);
			
			fieldNames.add(BillFieldKeys.busiTypeKey);
			fieldNames.add(BillFieldKeys.busiIdKey);
			fieldNames.add(BillFieldKeys.busiNoKey);
			fieldNames.add(BillFieldKeys.busiDateKey);
			fieldNames.add(BillFieldKeys.busiClientNameKey);
			fieldNames.add(BillFieldKeys.contactCodeKey);
			fieldNames.add(BillFieldKeys.branchNameKey);
			fieldNames.add(BillFieldKeys.warehouseNameKey);
			fieldNames.add(BillFieldKeys.operatorNameKey);
			fieldNames.add(BillFieldKeys.busiAmtKey);
			fieldNames.add(BillFieldKeys.busiAmtKey);
			fieldNames.add(BillFieldKeys.busiRemarkKey);
			fieldNames.add(BillFieldKeys.writeBackKey);
			fieldNames.add(BillFieldKeys.contactIdKey);	
			fieldNames.add(BillFieldKeys.totalAmountKey);	
			fieldNames.add(BillFieldKeys.payStatusKey);
			fieldNames.add(BillFieldKeys.writeBackKey);
			fieldNames.add("takingstatus");
			// Holds a nested JSON object that onItemClick reads for barcode rows with bill type
			// "0".
			fieldNames.add("ProInfo");
		}else if("1".equals(searchType)){
			fieldNames.add(MerchandiseListAdapter.productId);
			fieldNames.add(MerchandiseListAdapter.productName);
			fieldNames.add(MerchandiseListAdapter.productForm);
			fieldNames.add(MerchandiseListAdapter.propertyList);
			fieldNames.add(MerchandiseListAdapter.productCode);
			fieldNames.add(MerchandiseListAdapter.productRemark);
			fieldNames.add(MerchandiseListAdapter.currentStoreCount);
			fieldNames.add(MerchandiseListAdapter.productUnitName);
			fieldNames.add(MerchandiseListAdapter.productImage);
			fieldNames.add(MerchandiseListAdapter.localImage);
			fieldNames.add(MerchandiseListAdapter.salePrices);
			fieldNames.add(MerchandiseListAdapter.productState);
			fieldNames.add("canusestockcount");
		}else if("2".equals(searchType)){
			fieldNames.add(BillFieldKeys.busiTypeKey);
			fieldNames.add(BillFieldKeys.busiIdKey);
			fieldNames.add(BillFieldKeys.busiNoKey);
			fieldNames.add(BillFieldKeys.busiDateKey);
			fieldNames.add(BillFieldKeys.busiClientNameKey);
			fieldNames.add(BillFieldKeys.contactCodeKey);
			fieldNames.add(BillFieldKeys.branchNameKey);
			fieldNames.add(BillFieldKeys.warehouseNameKey);
			fieldNames.add(BillFieldKeys.operatorNameKey);
			fieldNames.add(BillFieldKeys.busiAmtKey);
			fieldNames.add(BillFieldKeys.busiAmtKey);
			fieldNames.add(BillFieldKeys.busiRemarkKey);
			fieldNames.add(BillFieldKeys.writeBackKey);
			fieldNames.add(BillFieldKeys.contactIdKey);	
			fieldNames.add(BillFieldKeys.totalAmountKey);	
			fieldNames.add(BillFieldKeys.payStatusKey);
			fieldNames.add(BillFieldKeys.writeBackKey);
			// takingstatus is read by onItemClick to decide how a type "5" bill opens.
			fieldNames.add("takingstatus");
		}else if("3".equals(searchType)){
			fieldNames.add(ClientContactListAdapter.clientNameKey);
			fieldNames.add(ClientContactListAdapter.clientIdKey);
			fieldNames.add(ClientContactListAdapter.clientCodeKey);
			fieldNames.add(ClientContactListAdapter.clientLinkKey);
			fieldNames.add(ClientContactListAdapter.classNameKey);
			fieldNames.add(ClientContactListAdapter.initReceAmtKey);
			fieldNames.add(ClientContactListAdapter.receAmtKey);
			fieldNames.add(ClientContactListAdapter.clientTelKey);
			fieldNames.add(ClientContactListAdapter.clientEmailKey);
			fieldNames.add(ClientContactListAdapter.areaNameKey);
			fieldNames.add(ClientContactListAdapter.supplierIdKey);
			fieldNames.add(ClientContactListAdapter.defaultOptionKey);
			fieldNames.add(ClientContactListAdapter.isSharedKey);
			fieldNames.add(ClientContactListAdapter.branchIdKey);
			
		}else if("4".equals(searchType)){
			
			fieldNames.add(SupplierContactListAdapter.supplierName);
			fieldNames.add(SupplierContactListAdapter.supplierId);
			fieldNames.add(SupplierContactListAdapter.clientId);
			fieldNames.add(SupplierContactListAdapter.initPayAmt);
			fieldNames.add(SupplierContactListAdapter.supplierCode);
			fieldNames.add(SupplierContactListAdapter.className);
			fieldNames.add(SupplierContactListAdapter.supplierLink);
			fieldNames.add(SupplierContactListAdapter.supplierTel);
			fieldNames.add(SupplierContactListAdapter.supplierFax);
			fieldNames.add(SupplierContactListAdapter.supplierEmail);
			fieldNames.add(SupplierContactListAdapter.payAmt);
			fieldNames.add(SupplierContactListAdapter.defaultOption);
			fieldNames.add(SupplierContactListAdapter.isShared);
			fieldNames.add(SupplierContactListAdapter.branchId);
			fieldNames.add("companytel");
			
		}
	}
	
	@Override
	public void handle(Object result, ResultCode resultCode) {
		try {
			// Only ResponseHolder results are handled; any other result is ignored.
			if(result instanceof ResponseHolder){
				ResponseHolder holder = (ResponseHolder)result;

				JSONObject json = holder.getJson();
				// A failed reply on any action clears isSearching and shows the server message.
				if(json.getBoolean(ResponseHolder.keyIsSuccess)){
					if(CommonBusinessQuery.searchListAction.equals(holder.getText())){
						isSearching = false;
						// Barcode results arrive under data.List, so the array is lifted into data
						// to give handleListResponse the same shape as a normal search.
						if(StringUtil.isNotBlank(barcodeMode)){
							//扫码查询，处理返回结果，放入数据data中，有子节点List
							JSONArray jsonList = json.getJSONObject(ResponseHolder.keyData).getJSONArray("List");
							json.put(ResponseHolder.keyData, jsonList);
						}
						
						// Swaps the history area for the result list once results arrive.
						findViewById(R.id.search_result_list_view).setVisibility(View.VISIBLE);
						findViewById(R.id.search_history).setVisibility(View.GONE);
						findViewById(R.id.delete_history).setVisibility(View.GONE);
						findViewById(R.id.margin_bottom).setVisibility(View.GONE);
						
						handleListResponse(holder,"");
					}
					else if(OverallSearchBusiness.QUERY_SEARCH_HISTORY_ACTION.equals(holder.getText())){
						// Stores the history array and redraws it; an empty array shows the
						// per-type hints.
						searchHistory = holder.getJson().getJSONArray(ResponseHolder.keyData);
						showHistory();
					}else if(OverallSearchBusiness.DELETE_SEARCH_HISTORY_ACTION.equals(holder.getText())){
						// After deletion the local history is cleared so that showHistory draws
						// the empty hints.
						CommonUtil.showToast(OverallSearchActivity.this, holder.getJson().getString(ResponseHolder.keyMessage), 1);
						searchHistory = null;
						showHistory();
					}
					
				}else{
					isSearching = false;
					alert(json.getString(ResponseHolder.keyMessage));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the search type popup, 200 pixels wide and focusable, anchored 12 pixels up under the
	 * top bar; the transparent background lets an outside touch close it.
	 */
	public void loadNextPage() {  
		LayoutInflater inflater = LayoutInflater.from(this);  
	    View layout = inflater.inflate(R.layout.search_type_popup_window,null);

		searchTypePopup = new PopupWindow(layout, 200, LinearLayout.LayoutParams.WRAP_CONTENT, true);  
		searchTypePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  
		searchTypePopup.showAsDropDown(findViewById(R.id.top_ll),0,-12); //下拉时的开始位置  
		
		// Each option gets typeClickListener only when the user has view permission for it or is
		// an admin; otherwise its row is hidden. The bill option checks hasHistoryTypes, not a
		// menu field.
		boolean isAdministrator=UserSession.getInstance().isAdmin();
		
		if(CommonUtil2.hasMenuField(PRODUCT_MENU_ID, CommonUtil2.permView) || isAdministrator){
			layout.findViewById(R.id.product).setOnClickListener(typeClickListener);
		}else{
			layout.findViewById(R.id.product_ll).setVisibility(View.GONE);
		}
		if(hasHistoryTypes || isAdministrator){
			layout.findViewById(R.id.business).setOnClickListener(typeClickListener);
		}else{
			layout.findViewById(R.id.business_ll).setVisibility(View.GONE);
		}
		if(CommonUtil2.hasMenuField("120101", CommonUtil2.permView) || isAdministrator){
			layout.findViewById(R.id.client).setOnClickListener(typeClickListener);
		}else{
			layout.findViewById(R.id.client_ll).setVisibility(View.GONE);
		}
		if(CommonUtil2.hasMenuField("120102", CommonUtil2.permView) || isAdministrator){
			layout.findViewById(R.id.supplier).setOnClickListener(typeClickListener);
		}else{
			layout.findViewById(R.id.supplier).setVisibility(View.GONE);
		}
	}
	
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		// Only a reply with data, request code RESULT_FIRST_USER (1) and result code 30 changes
		// the filter; the picked Id and Name come from extras, and the Name becomes the drop-down
		// label.
		if(data!=null){
    		if(Activity.RESULT_FIRST_USER==requestCode){
    			if(resultCode==30){
    				filterBusinessId = data.getStringExtra("Id");
    				filterBusinessName = data.getStringExtra("Name");
    				((DropDownView)findViewById(R.id.filter_busi_type)).setText(filterBusinessName);
    			}
    		}
		}
    }  
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			// Clears both the box and the static keyword so that later reads agree.
			searchKeyEdit.setText("");
			searchKeyword = "";
			break;
		case R.id.select_search_type:
			loadNextPage(); 
			break;
		case R.id.search_btn:
			// Drops repeat taps while a search is still in flight.
			if(isSearching)
				return;
			
			// Resets the list before the new query is sent.
			initPullDownView();
			reloadData();
			// Re-read after the reset to decide whether to save history; a blank keyword is
			// searched but not saved.
			searchKeyword = searchKeyEdit.getText().toString();
			
			if(StringUtil.isNotBlank(searchKeyword)){
				try {
					searchDataManager.saveSearchHistory(searchKeyword.trim(), searchType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			break;
		case R.id.delete_history:
			// The reply to the clear request arrives in handle under DELETE_SEARCH_HISTORY_ACTION.
			confirm("确定要清除搜索历史么？", new ClearHistoryDialogListener(this));
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The parent sets up the layout from getLayoutId, so it must run before findViews looks up
		// views.
		super.onCreate(savedInstanceState);
		findViews();
		
		initData();
	}
	
	/**
	 * Only the search button is wired here; the other click targets are wired in initData,
	 * setupSearchTypes and showHistory.
	 */
	private void findViews(){
		typeText = (TextView)findViewById(R.id.type_text);
		searchKeyEdit = (EditText) findViewById(R.id.search_key);
		findViewById(R.id.search_btn).setOnClickListener(this);
		historyListView = (ListView)findViewById(R.id.search_history_list_view);
	}
	
	private void initData(){
		// Reset because the static values may hold a previous screen's type and keyword.
		searchType="1";
		searchKeyword="";
		
		requestHelper = new CommonBusinessQuery(this);
		
		searchDataManager = new OverallSearchBusiness(this);
		
		searchKeyEdit.addTextChangedListener(new SearchTextWatcher(this));
		findViewById(R.id.btn_clear).setOnClickListener(this);
		
		searchKeyEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		// Barcode mode uses type "" and the scanned code as keyword, searches at once, hides the
		// type bar and shows a titled bar; no history is queried.
		if(getIntent().hasExtra("Barcode")){
			barcodeMode="1";
			searchType="";
			searchKeyword = getIntent().getStringExtra("Barcode");
			searchKeyEdit.setText(searchKeyword);
			initPullDownView();
			reloadData();
			
			TitleBarView titleBar = (TitleBarView)findViewById(R.id.titleBar);
			titleBar.setTitle("扫描结果");
			titleBar.setVisibility(View.VISIBLE);
			findViewById(R.id.top_ll).setVisibility(View.GONE);
		}else{
			// Non-admins get the first permitted type from setupSearchTypes; admins keep type "1",
			// always get the type selector and have type "1" history queried.
			if(!UserSession.getInstance().isAdmin()){
				setupSearchTypes();
			}else{
				findViewById(R.id.select_search_type).setOnClickListener(this);
				try {
					searchKeyword = searchKeyEdit.getText().toString();
					searchDataManager.querySearchHistory(searchKeyword, searchType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 展示搜索历史下拉框
	 */
	private void showHistory(){
		// Null and empty history are treated alike; type "" matches no hint branch, so the hints
		// keep their layout text.
		if(searchHistory==null || searchHistory.length()==0){
			findViewById(R.id.margin_bottom).setVisibility(View.GONE);
			findViewById(R.id.history_has_data).setVisibility(View.GONE);
			findViewById(R.id.history_no_data).setVisibility(View.VISIBLE);
			findViewById(R.id.delete_history).setVisibility(View.GONE);
			
			TextView textViewTips1 = (TextView) findViewById(R.id.history_no_data_tips1);
			TextView textViewTips2 = (TextView) findViewById(R.id.history_no_data_tips2);
			if("1".equals(searchType)){
				textViewTips1.setText("查商品可以输入关键字：");
				textViewTips2.setText("品名、货号");
			}else if("2".equals(searchType)){
				textViewTips1.setText("查单据可以输入关键字：");
				textViewTips2.setText("编号、备注");
			}
			
			if("3".equals(searchType)){
				textViewTips1.setText("查客户可以输入关键字：");
				textViewTips2.setText("编号、名称、备注、联系人、电话");
			}
			if("4".equals(searchType)){
				textViewTips1.setText("查供应商可以输入关键字：");
				textViewTips2.setText("编号、名称、备注 、联系人、电话");
			}
			
		}else{
			// With history present the delete button is shown and wired, and a new adapter is set
			// on each call.
			findViewById(R.id.margin_bottom).setVisibility(View.VISIBLE);
			findViewById(R.id.history_has_data).setVisibility(View.VISIBLE);
			findViewById(R.id.history_no_data).setVisibility(View.GONE);
			findViewById(R.id.delete_history).setVisibility(View.VISIBLE);
			findViewById(R.id.delete_history).setOnClickListener(this);
			SearchHistoryAdapter adapter = new SearchHistoryAdapter(this, searchHistory);
			historyListView.setAdapter(adapter);
			historyListView.setOnItemClickListener(new HistoryItemClickListener(this));
		}
		
	}
	/**
	 * 设置最初搜索历史类型
	 */
	private void setupSearchTypes(){
		
		// viewCount counts the types the user may search, checked in order product, bill, client,
		// supplier; the first allowed one becomes searchType and has its history queried. Example:
		// bill types list of length 3 plus client access gives viewCount 1 at the bill branch,
		// then 2 at the client branch, so the type stays "2" and the selector is enabled.
		int viewCount=0;
		
		JSONArray hasViewPermBusinessList = CommonUtil2.getViewPermissionTypes();

		if(CommonUtil2.hasMenuField("100305", CommonUtil2.permView)){
			viewCount=1;

			findViewById(R.id.filter_busi_type_ll).setVisibility(View.GONE);
			typeText.setText("商品");
			searchType = "1";
			
			findViewById(R.id.search_result_list_view).setVisibility(View.GONE);
			findViewById(R.id.search_history).setVisibility(View.VISIBLE);
			
			try {
				searchDataManager.querySearchHistory("", searchType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// With product access, the bill option counts only when more than one bill type is
			// viewable.
			if(hasViewPermBusinessList.length()>1){
				viewCount++;
				hasHistoryTypes = true;
			}
		}
		else if(hasViewPermBusinessList.length()>0){
			viewCount=1;
			hasHistoryTypes = true;
			
			typeText.setText("单据");
			searchType = "2";
			
			// The business type filter row shows only when bills are the starting type.
			findViewById(R.id.filter_busi_type_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.filter_busi_type).setOnClickListener(new SearchBusinessClickListener(this));
			
			findViewById(R.id.search_result_list_view).setVisibility(View.GONE);
			findViewById(R.id.search_history).setVisibility(View.VISIBLE);
			
			try {
				searchDataManager.querySearchHistory("", searchType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		if(CommonUtil2.hasMenuField("120101", CommonUtil2.permView)){
			// Client becomes the starting type only if neither product nor bill was allowed.
			if(viewCount==0){
				typeText.setText("客户");
				searchType = "3";
				findViewById(R.id.search_result_list_view).setVisibility(View.GONE);
				findViewById(R.id.search_history).setVisibility(View.VISIBLE);
				try {
					searchDataManager.querySearchHistory("", searchType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			viewCount++;
		}
		if(CommonUtil2.hasMenuField("120102", CommonUtil2.permView)){
			if(viewCount==0){
				typeText.setText("供应商");
				searchType = "4";
				
				findViewById(R.id.filter_busi_type_ll).setVisibility(View.GONE);
				findViewById(R.id.search_history).setVisibility(View.VISIBLE);
				
				try {
					searchDataManager.querySearchHistory("", searchType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			viewCount++;
		}
		// The selector opens the popup only when the user can switch between two or more types;
		// otherwise its arrow is hidden.
		if(viewCount>1)
			findViewById(R.id.select_search_type).setOnClickListener(this);
		else
			findViewById(R.id.select_search_type_img).setVisibility(View.GONE);
	}

	/**
	 * Built with the activity at construction; loadNextPage attaches it to each allowed popup
	 * option.
	 */
	private View.OnClickListener typeClickListener= new SearchTypeMenuListener(this);
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks are ignored while the list is refreshing or pulled, and positions past the data
		// are ignored.
		if(!isRefreshingOrPulled()){
			if(position >= dataList.size())return;
			String billType = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), BillFieldKeys.busiTypeKey);
			// In barcode mode a row with bill type "0" is a product whose id sits in the nested
			// ProInfo object; other barcode rows open as bills below.
			if("".equals(searchType) && ("0").equals(billType)){
				JSONObject proInfo = (JSONObject) dataList.get(position).get("ProInfo");
				try {
					String proId = proInfo.getString(MerchandiseListAdapter.productId);
					Intent intent = new Intent();
					intent.setAction(ActivityNames.overallSearchProductDetailActivity);
					intent.putExtra("ProductId", proId.toString());
					LogUtil.logError("ProductId",proId.toString());
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if("1".equals(searchType)){
				// A product row opens the product detail screen with its id.
				Object i = dataList.get(position).get(MerchandiseListAdapter.productId);
				
				Intent intent = new Intent();
				intent.setAction(ActivityNames.overallSearchProductDetailActivity);
				intent.putExtra("ProductId", i.toString());
				startActivity(intent);
			}else if("2".equals(searchType) || ("".equals(searchType))){
				// The bill id, write-back flag and bill number are read for every bill row, and
				// the bill type then picks the target screen and extras.
				Object billIdObj = dataList.get(position).get(BillFieldKeys.busiIdKey);
				String id2 = billIdObj.toString();
				String wb = dataList.get(position).get(BillFieldKeys.writeBackKey).toString();
				String mapObj = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), BillFieldKeys.busiNoKey);
				Intent intent = new Intent();
				
				
				if("1".equals(billType)){
					intent.setAction(ActivityNames.saleDetailActivity);
					intent.putExtra("SaleId", id2);
					intent.putExtra("WriteBack", wb);
					intent.putExtra("SaleNo", mapObj);
				}if("11".equals(billType)){
					intent.setAction("com.obbedor.wise.seller.clothes.action.SaleOrderDetail");
					intent.putExtra("SaleId", id2);
					intent.putExtra("WriteBack", wb);
					intent.putExtra("SaleNo", mapObj);
				} else if("2".equals(billType)){
					intent.setAction(ActivityNames.saleReturnDetailActivity);
					intent.putExtra("ReturnId", id2);
				}else if("3".equals(billType)){
					intent.setAction(ActivityNames.buyDetailActivity);
					intent.putExtra("BuyId", id2);
					intent.putExtra("WriteBack", wb);
				}else if("33".equals(billType)){
					intent.setAction("com.obbedor.wise.seller.clothes.action.buyOrderDetailActivity");
					intent.putExtra("BuyId", id2);
					intent.putExtra("WriteBack", wb);
				}
				else if("4".equals(billType)){
					intent.setAction(ActivityNames.buyReturnDetailActivity);
					intent.putExtra("ReturnId", id2);
				}else if("5".equals(billType)){
					// The row counts as locked when takingstatus is neither "1" nor "0", or when
					// the inherited state is 3; any write-back value other than "0" counts as
					// written back.
					String takingstatus = dataList.get(position).get("takingstatus").toString();
					boolean hasLocked = false;
					if(!("1".equals(takingstatus) || "0".equals(takingstatus)) || 3 == state){
						hasLocked = true;
					}
					boolean hasWriteBack = false;
					if("0".equals(wb)){
						hasWriteBack = false;
					}else{
						hasWriteBack = true;
					}
					// Example: takingstatus "1", write-back "0" and state not 3 give neither flag,
					// so only a dialog is shown and no screen opens; takingstatus "2" sets the
					// locked flag and opens the detail screen.
					if(!hasWriteBack && !hasLocked){//未锁定并未反结账
						// canAddInventory decides whether the user gets a confirm dialog with a
						// go-lock button or a plain alert.
						if(CommonUtil2.canAddInventory())
							confirm("当前账套未锁定，请先锁定账套", "去锁定", "取消", 
								new ExitDialogListener(this),new DismissDialogListener(this));
						else
							alert("当前账套为锁定状态，不能进行该操作",
									new NoOpDialogListener(this));
						return;
					}
					Object takingBillId = dataList.get(position).get(BillFieldKeys.busiIdKey);
					String takingId2 = takingBillId.toString();
					
					// Status "1" or "0" opens the new-count screen; any other status opens the
					// detail screen with the write-back flag and status; both get the bill id
					// under TakBillIdKey.
					if("1".equals(takingstatus) || "0".equals(takingstatus)){
						intent.setAction(ActivityNames.inventoryCountsNewActivity);
					}else{
						intent.putExtra("IsWriteBack", hasWriteBack);
						intent.putExtra("status", takingstatus);
						intent.setAction(ActivityNames.inventoryCountsDetailActivity);
					}
					intent.putExtra(InventoryCountAdapter.TakBillIdKey,takingId2.toString());
				}else if("7".equals(billType)){
					intent.setAction(ActivityNames.transferDetailActivity);
					intent.putExtra("TranId", id2);
				}else if("12".equals(billType)){
					// Types "12" and "13" share the IOId extra and also pass the bill type, but
					// open different detail screens.
					intent.putExtra("IOId", id2);
					intent.putExtra(IoInListAdapter.busiType, billType);
					intent.setAction(ActivityNames.ioInDetailActivity);
				}else if("13".equals(billType)){
					intent.putExtra("IOId", id2);
					intent.putExtra(IoInListAdapter.busiType, billType);
					intent.setAction(ActivityNames.ioOutDetailActivity);
				}else if("14".equals(billType)){//收支中的支出单据
					// Types "14", "16" and "18" send the id, the write-back flag and a mode extra:
					// is_in false for "14", pay_type 2 for "16" and 1 for "18" on the same screen.
					intent.setAction(ActivityNames.incomeAndPaySaveActivity);
					intent.putExtra("Id", id2);
					intent.putExtra("WriteBack", wb);
					intent.putExtra("is_in", false);
				}else if("16".equals(billType)){//应付
					
					
					intent.setAction(ActivityNames.receiveAddActivity);
					intent.putExtra("BusiId", id2);
					intent.putExtra("WriteBack", wb);
					intent.putExtra("pay_type", 2);
				}else if("18".equals(billType)){//应收
					intent.setAction(ActivityNames.receiveAddActivity);
					intent.putExtra("BusiId", id2);
					intent.putExtra("WriteBack", wb);
					intent.putExtra("pay_type", 1);
				}
				startActivity(intent);
			}else if("3".equals(searchType)){ // 客户
				// Client and supplier rows open the same detail screen; is_custom tells them
				// apart, and the id comes from each type's own key.
				Intent intent = new Intent();
				intent.setAction(ActivityNames.customSupplierDetailActivity);
				Object idObj = dataList.get(position).get(ClientContactListAdapter.clientIdKey);
				String id2 = idObj.toString();
				intent.putExtra("Id",id2);
				intent.putExtra("is_custom", true);
				startActivity(intent);
			}
			else if("4".equals(searchType)){ // 供应商			
				Intent intent = new Intent();
				intent.setAction(ActivityNames.customSupplierDetailActivity);
				Object idObj = dataList.get(position).get(SupplierContactListAdapter.supplierId);
				String id2 = idObj.toString();
				
				intent.putExtra("Id",id2);
				intent.putExtra("is_custom", false);
				startActivity(intent);
			}
		}
	}
}
