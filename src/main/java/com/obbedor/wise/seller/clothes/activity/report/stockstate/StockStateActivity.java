/*
 * Stock report screen: a paged list of products with stock counts and amounts, filtered by branch,
 * warehouse, product class, date range and a keyword. On create it builds the sliding filter menu
 * and shows, hides or locks its branch and warehouse pickers by product type and permissions. It
 * then asks for the real-time IO setting; that reply calls requestData, which sends the filters
 * and page index to the report loader. handle unpacks the report reply, shows the total amount if
 * permitted and hands the product rows to the base list. Tapping a row opens the in/out statistics
 * screen with that row's values and the current filters.
 */
package com.obbedor.wise.seller.clothes.activity.report.stockstate;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.ChooseTime;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.StockStateListAdapter;
import com.obbedor.wise.seller.clothes.api.ReportRequest;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 库存报表
 */
public class StockStateActivity extends BaseListActivity implements View.OnClickListener{
	/**
	 * Set in loadNextPage, which onCreate calls; requestData relies on it already being set.
	 */
	ReportRequest stockStateLoader = null;
	
	/**
	 * Replaced by the time chooser's calendars when StockStateDateListener applies the filter
	 * menu.
	 */
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();
	/**
	 * yyyy-MM-dd strings sent with each query; empty at start and after resetFilter.
	 */
	String startDate = "";
	String endDate = "";
	private String classId = "";
	private String branchId = "";
	/**
	 * Set only from the branch picker's result, then sent with each query and to the detail
	 * screen.
	 */
	private String sobId = "";
	private String  branchName = "全部门店";
	private String productClassName = "";

	/**
	 * Set by StockStateSearchListener and trimmed before each query.
	 */
	String searchKeyword = "";
	private View slidingMenuView = null;
	
	ChooseTime timeChooser = null;
	/**
	 * Static, so one value is shared by every instance; loadNextPage sets it true and the date
	 * listener updates it on each confirm.
	 */
	public static boolean isAllTime = true;
	
	private String warehouseId = "";
	private String warehouseName = "全部仓库";
	
	/**
	 * Label for the chosen range, built by StockStateDateListener and passed to the detail screen
	 * as Duration.
	 */
	String durationText = "全部时间";
	
	/**
	 * One date listener serves both the finish button and the layout around it, so a tap on either
	 * applies the dates.
	 */
	private View.OnClickListener clickListener = new StockStateDateListener(this);
	
	@Override
    public void reloadData() {
		super.reloadData();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.stock_state;
	}
	
	/**
	 * Sets up the title bar, filter menu, time chooser and loaders, then starts the first request
	 * chain; onCreate calls it once.
	 */
	private void loadNextPage(){
		slidingMenu = initSlidingMenu(R.layout.stock_state_list_menu);
		slidingMenuView = slidingMenu.getMenu();

		TitleBarView  titleBar = (TitleBarView) findViewById(R.id.titleBar);
		
		titleBar.setTitle("库存报表");
		titleBar.setRightFirstButton(R.drawable.title_filter_btn,
						new StockStateMenuListener(this),"筛选条件");
		titleBar.setRightSecondButton(R.drawable.title_search_btn,
			new StockStateSearchListener(this, titleBar), "搜索");
		
		// For product type 42, a user without the sys-branch flag and without typeSeparator7
		// permission is fixed to their own branch: the branch picker is hidden, and the warehouse
		// picker is limited to that branch and locked.
		if(CommonUtil2.getProductType() == 42){
			if(!UserSession.getInstance().isSysBranch()
					&& !CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator7)
					){
				slidingMenuView.findViewById(R.id.branch).setVisibility(View.GONE);
				branchId = UserSession.getInstance().getBranchId();
				branchName = UserSession.getInstance().getBranchName();
				((SearchDropDownView)slidingMenuView.findViewById(R.id.branch)).setSelection(branchId, branchName);
				((SearchDropDownView)slidingMenuView.findViewById(R.id.warehouse_search)).setBranchId(UserSession.getInstance().getBranchId());
				((SearchDropDownView)slidingMenuView.findViewById(R.id.warehouse_search)).setSelectEnabled(false);
			}else{
				slidingMenuView.findViewById(R.id.branch).setVisibility(View.VISIBLE);
				// With the permission but without the sys-branch flag, the user's own branch is
				// preselected, yet the picker stays visible so it can be changed.
				if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator7) && !UserSession.getInstance().isSysBranch()){
					branchId = UserSession.getInstance().getBranchId();
					branchName = UserSession.getInstance().getBranchName();
					((SearchDropDownView)slidingMenuView.findViewById(R.id.branch)).setSelection(branchId, branchName);
				}
				((SearchDropDownView)slidingMenuView.findViewById(R.id.warehouse_search)).setSelectEnabled(true);
			}
		}else if(CommonUtil2.getProductType() == 41){
			// Type 41 hides the branch picker and locks the warehouse picker.
			slidingMenuView.findViewById(R.id.branch).setVisibility(View.GONE);
			((SearchDropDownView)slidingMenuView.findViewById(R.id.warehouse_search)).setSelectEnabled(false);
		}else{
			// Any other type hides both the branch and warehouse pickers and locks the product
			// class picker.
			slidingMenuView.findViewById(R.id.branch).setVisibility(View.GONE);
			slidingMenuView.findViewById(R.id.warehouse_search).setVisibility(View.GONE);
			((SearchDropDownView)slidingMenuView.findViewById(R.id.product_class)).setSelectEnabled(false);
		}

		timeChooser = (ChooseTime)slidingMenuView.findViewById(R.id.choose_time);
		
		// Type 5 is the choice StockStateDateListener labels 全部时间, which matches isAllTime being
		// set true below.
		timeChooser.selectType(5);
		
		findViewById(R.id.clear_btn).setOnClickListener(new StockStateClearListener(this));
		
		LinearLayout btnFinishDiv = (LinearLayout)slidingMenuView.findViewById(R.id.ll_finish_btn);
		btnFinishDiv.setOnClickListener(clickListener);
		// Lets the layout take on its child button's pressed state.
		btnFinishDiv.setAddStatesFromChildren(true);
		Button btnFinish = (Button)slidingMenuView.findViewById(R.id.finish_btn);
		btnFinish.setOnClickListener(clickListener);
		
		isAllTime = true;
		
		// The list is not requested here: the queryRealTimeIo reply reaches handle, which stores
		// IsOpenIO and only then calls requestData, so the first page waits for that setting.
		stockStateLoader = new ReportRequest(this);  
		
		SaleStorageRequest saleStorageRequest = new SaleStorageRequest(this);  
		try {
			saleStorageRequest.queryRealTimeIo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears every menu field and filter value and returns the chooser to type 5, but does not
	 * reload; the cleared filters take effect on the next query, such as a tap on finish.
	 */
	final void resetFilter(){
		((SearchDropDownView)slidingMenuView.findViewById(R.id.warehouse_search)).setText("");  
		((SearchDropDownView)slidingMenuView.findViewById(R.id.warehouse_search)).setBranchId("");
		((SearchDropDownView)slidingMenuView.findViewById(R.id.branch)).setText("");
		((SearchDropDownView)slidingMenuView.findViewById(R.id.product_class)).setText("");
		timeChooser.clearSelfDefineDates();
		timeChooser.selectType(5);
		warehouseId = "";
		warehouseName="";
		branchId = "";
		branchName = "";
		startDate = "";
		endDate = "";
		classId = "";
 	}
	
	/**
	 * 显示没数据需要显示的界面
	 */
	@Override
	public void setNoDataVisible(boolean isVisible){
		// Swaps the pull-down list and the no-data view so that exactly one of them shows.
		if(isVisible){
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}else{
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void requestData() {	
		// Unless product type 42 lets this user pick a branch, every query is scoped to the user's
		// own branch, overriding any branchId from the picker or resetFilter.
		if((CommonUtil2.getProductType() != 42) 
				|| (CommonUtil2.getProductType() == 42 
					 && !UserSession.getInstance().isSysBranch()
					 && !CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator7)
					)
			){
				branchId = UserSession.getInstance().getBranchId();
		}
		
		try {
			// pageIndex comes from the base list, and each page holds AppConfig.pageSizeMedium
			// rows.
			stockStateLoader.queryStockStateData(classId, 
					searchKeyword.trim(), startDate, endDate, pageIndex, AppConfig.pageSizeMedium,branchId,warehouseId,sobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter(){		
		return new StockStateListAdapter(this, dataList,false);
	}	
	
	@Override
	public void beforeInitView() {
		// Row fields the list keeps for each product; onItemClick reads these same keys back for
		// the detail screen.
		fieldNames.add(StockStateListAdapter.productAmt);
		fieldNames.add(StockStateListAdapter.inStockCount);
		fieldNames.add(StockStateListAdapter.outStockCount);
		fieldNames.add(StockStateListAdapter.productId);
		fieldNames.add(StockStateListAdapter.productName);  
		fieldNames.add(StockStateListAdapter.productState);  
		fieldNames.add(StockStateListAdapter.currentStockCount);  
		fieldNames.add(StockStateListAdapter.mainUnitName);  	
		fieldNames.add(StockStateListAdapter.productImg);
		fieldNames.add(StockStateListAdapter.localImg);
		fieldNames.add(StockStateListAdapter.initStockCount);  	
		fieldNames.add(StockStateListAdapter.productCost);  
		fieldNames.add(StockStateListAdapter.productForm);
		fieldNames.add(StockStateListAdapter.propertyMobile);
		fieldNames.add(StockStateListAdapter.winStockCountStr);
		fieldNames.add(StockStateListAdapter.woutStockCountStr);
		fieldNames.add(StockStateListAdapter.availableStockStr);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handle(Object o, ResultCode code) {
		// Handles two replies, the report page and the real-time IO setting. A reply whose success
		// flag is false shows its message in a dialog, and a JSON error is only logged.
		try {
			if(o instanceof ResponseHolder){
				ResponseHolder rh = (ResponseHolder)o;
				if(rh.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if("ACT_queryStockStateData".equals(rh.getText())){
						JSONObject object = rh.getJson().getJSONObject(ResponseHolder.keyData) ;
						// The total defaults to 0 and is shown only with typeSeparator5
						// permission; without it the field shows its empty value.
						String totalAmt ="0";
						if(object!=null){
							totalAmt = CommonUtil2.getJsonStringIgnoreCase(object, "TotalAmt");
						}
						if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){
							FormEditText totalAmtText = ((FormEditText)findViewById(R.id.totalAmt));
							totalAmtText.setText(totalAmt);
						}else{
							FormEditText totalAmtText = ((FormEditText)findViewById(R.id.totalAmt)); 
							totalAmtText.showEmptyValue();
						}
						JSONArray ja = object.getJSONArray("ProductList");
						// The data object carries TotalAmt and ProductList. Only the list is put
						// back under keyData, so handleListResponse binds rows.
						rh.getJson().put(ResponseHolder.keyData,ja);
						super.handleListResponse(rh, "");
						// Closes the filter menu once results arrive, so confirming a filter leads
						// straight back to the list.
						if(slidingMenu.isMenuShowing())
							slidingMenu.toggle();
					}else if(SaleStorageRequest.realTimeIoAction.equals(rh.getText())){
						// IsOpenIO is stored before requestData, so the first query runs with it
						// set; this is the reply that loadNextPage's request chain waits on.
						IsOpenIO =  rh.getJson().getInt(ResponseHolder.keyData) ;
						requestData();
					}
				}else{
					sendMessageToActivity(rh.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG); 
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A picker that returns no data leaves all filters unchanged. None of these picks reloads
		// the list; they wait for the next query.
		if(data != null){
			// Branch picker: it also needs result code 2, and it brings the SOB id that queries
			// send.
			if(requestCode == 2 && resultCode == 2){
				branchId = CommonUtil2.getIntentString(data, "Id");
				branchName = CommonUtil2.getIntentString(data, "Name");
				sobId = CommonUtil2.getIntentString(data, "SOBId");
				((SearchDropDownView)slidingMenuView.findViewById(R.id.branch)).setSelection(branchId, branchName);
			} else if(3 == requestCode){
				// Warehouse picker: without an Id extra, the current choice is kept.
				if(data.hasExtra("Id")){
					warehouseId = data.getStringExtra("Id");
					warehouseName = data.getStringExtra("Name");
					
					((SearchDropDownView)slidingMenuView.findViewById(R.id.warehouse_search)).setSelection(warehouseId,
							warehouseName);  
				}
			}else if(requestCode == 105){  
				// Product class picker; the id becomes the query's classId.
				classId = data.getStringExtra("ClassId");
				String className = data.getStringExtra("ClassName");
				((SearchDropDownView)slidingMenuView.findViewById(R.id.product_class)).setSelection(classId, className);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        
        this.loadNextPage();
    }
    

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,final long arg3) {
		// Ignores taps while the list refreshes and at indexes past the loaded rows.
		if(this.isRefreshingOrPulled() || index >= dataList.size())
			return;
		Intent intent = new Intent();
		
		String productName = CommonUtil2.getMapValueIgnoreCase( dataList.get(index), StockStateListAdapter.productName);
		String productImg = CommonUtil2.getMapValueIgnoreCase( dataList.get(index), StockStateListAdapter.productImg);
		String localImg = CommonUtil2.getMapValueIgnoreCase( dataList.get(index), StockStateListAdapter.localImg);
		String productId = CommonUtil2.getMapValueIgnoreCase( dataList.get(index), StockStateListAdapter.productId);
		String mainUnitName = CommonUtil2.getMapValueIgnoreCase( dataList.get(index), StockStateListAdapter.mainUnitName);
		String stockCount = CommonUtil2.getMapValueIgnoreCase( dataList.get(index), StockStateListAdapter.currentStockCount);
		String productCost = CommonUtil2.getMapValueIgnoreCase( dataList.get(index), StockStateListAdapter.productCost);
		String productAmt = CommonUtil2.getMapValueIgnoreCase( dataList.get(index), StockStateListAdapter.productAmt);
		String initStockCount = CommonUtil2.getMapValueIgnoreCase( dataList.get(index), StockStateListAdapter.initStockCount);
		String outStockCount = CommonUtil2.getMapValueIgnoreCase( dataList.get(index), StockStateListAdapter.outStockCount);
		String inStockCount = CommonUtil2.getMapValueIgnoreCase( dataList.get(index), StockStateListAdapter.inStockCount);
		
		String WinStockCountStr = CommonUtil2.getMapValueIgnoreCase( dataList.get(index), StockStateListAdapter.winStockCountStr);
		String WoutStockCountStr = CommonUtil2.getMapValueIgnoreCase( dataList.get(index), StockStateListAdapter.woutStockCountStr);
		String AvailableStockStr = CommonUtil2.getMapValueIgnoreCase( dataList.get(index), StockStateListAdapter.availableStockStr);
		
		// The counts go through formatPlain before they are sent, while cost and amount are sent
		// as stored.
		stockCount = StringUtil.formatPlain(stockCount);
		initStockCount = StringUtil.formatPlain(initStockCount);
		outStockCount = StringUtil.formatPlain(outStockCount);
		inStockCount = StringUtil.formatPlain(inStockCount);
		WinStockCountStr = StringUtil.formatPlain(WinStockCountStr);
		WoutStockCountStr = StringUtil.formatPlain(WoutStockCountStr);
		AvailableStockStr = StringUtil.formatPlain(AvailableStockStr);
				
		intent.putExtra("ProductName", productName);
		intent.putExtra("ProductId", productId);
		intent.putExtra("ProductImg", productImg);
		intent.putExtra("LocalImg", localImg);
		intent.putExtra("UnitName", mainUnitName);
		intent.putExtra("Duration", durationText);
		intent.putExtra("StartTime", startDate);
		intent.putExtra("EndTime", endDate);
		intent.putExtra("StockCount", stockCount);
		intent.putExtra("ProductCost", productCost);
		intent.putExtra("ProductAmt", productAmt);
		intent.putExtra("InitStockCount", initStockCount);
		intent.putExtra("OutputStockCount", outStockCount);
		intent.putExtra("InputStockCount", inStockCount);
		intent.putExtra("BranchId", branchId);
		intent.putExtra("WarehouseId", warehouseId);
		intent.putExtra("BranchName", branchName);
		intent.putExtra("WarehouseName", warehouseName);
		intent.putExtra("SOBId", sobId);
		intent.putExtra("IsAllTime", isAllTime);
		
		intent.putExtra("WInStockCountStr", WinStockCountStr);
		intent.putExtra("WOutStockCountStr", WoutStockCountStr);
		intent.putExtra("AvailableStockStr", AvailableStockStr);
	 	// This IsAllTime extra replaces the one set from the static flag above, so the detail
	 	// screen gets true exactly when the chooser's current type is 5.
	 	if(timeChooser.selectedType == 5){
			intent.putExtra("IsAllTime", true);
		}else{
			intent.putExtra("IsAllTime", false);
		}
		// Opens the in/out statistics screen by its action name.
		intent.setAction(ActivityNames.stockInOutStatisticsActivity);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		if(this.isRefreshingOrPulled() || arg2 < dataList.size())
			return true;
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open filter menu and leaves the screen only when the menu is
		// already closed.
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
