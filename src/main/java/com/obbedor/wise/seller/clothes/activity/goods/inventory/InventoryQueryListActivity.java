/*
 * Shows a paged stock report in two modes, "0" for products and "1" for single items, each on its
 * own ViewPager page with its own adapter, data list and page counter. Setup checks the view
 * permission, fills the sliding filter menu (branch, warehouse, class, date range, cost or
 * wholesale pricing) and asks the server for the real-time in/out switch. Its response comes back
 * through handle, which then calls onDataChanged to build the list query from the menu and sort
 * fields. Inventory responses fill the total labels and hand the rows to the base list handling.
 * Tapping a row opens the detail screen with the current filters as extras.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.ChooseTime;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.SearchRemarkEditText;
import com.obbedor.app.core.views.SelectRank;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.InventoryListAdapter;
import com.obbedor.wise.seller.clothes.api.ReportRequest;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//库存查询
public class InventoryQueryListActivity extends BaseTabListActivity
		implements View.OnClickListener {
	SelectRank selectRank;
	ImageView rankIcon; //排序区域图标

	String[] tabLabels;

	SaleStorageRequest storageRequest = null;

	/**
	 * Permission code checked against the view permission in setupViews before any view is built.
	 */
	private String permCode = "130103";

	/**
	 * Replaced in setupViews by the ChooseTime view's own calendar objects, so onItemClick formats
	 * whatever those objects hold when a row is tapped.
	 */
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();
	String startDateStr = "";
	String endDateStr = "";
	ChooseTime chooseTime = null;
	int selectedIndex = 0;

	private ViewPager viewPager;

	/**
	 * 1 when the stock_total filter reads "按成本价", otherwise 0; recomputed on every onDataChanged
	 * and sent with both report queries.
	 */
	private int costFlag = 0;

	private View menuView = null;

	/**
	 * Trimmed and sent as the search keyword in each onDataChanged query.
	 */
	String keyword = "";
	
	private ImageView productSelectIcon;
	private ImageView singleProductSelectIcon;

	/**
	 * Only one sort field is used per request, picked in onDataChanged in the order date, name,
	 * stock, code.
	 */
	String codeSort;	//编号排序
	String nameSort;	//商品名称排序
	String stockSort;	//库存数量排序
	/**
	 * Because this starts as "desc", the first query sorts by CreateDate descending, and the other
	 * sort fields take effect only once this is blank.
	 */
	String dateSort = "desc";	//创建日期排序

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	private ReportRequest reportRequest = null;

	private void setupViews() {
		if (!CommonUtil2.hasMenuField(permCode,CommonUtil2.permView)) {
			CommonUtil.showToast(this,getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
			this.finish();
		}
		// Matches the AppConfig.pageSizeSmall size that onDataChanged passes to both queries.
		this.pageSize = AppConfig.pageSizeSmall;

		productSelectIcon = (ImageView)findViewById(R.id.product_select);
		singleProductSelectIcon = (ImageView)findViewById(R.id.single_product_select);

		// startDateStr and endDateStr start as the day the screen opened; the filter's finish button
		// (QueryListDateClickListener) sets them to the chosen range. onItemClick sends them as the
		// "chooseTime" extra.
		startDateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
				startCalendar.getTimeInMillis()));
		endDateStr = startDateStr;

		slidingMenu = initSlidingMenu(R.layout.inventory_query_list_menu);
		menuView = slidingMenu.getMenu();

		chooseTime = (ChooseTime) menuView.findViewById(R.id.choose_time);
		// Type 5 is also the state that onDataChanged and handle test to show the in/out columns,
		// the llBtn bar and the mode-0 totals; resetSearchFilters returns to it.
		chooseTime.selectType(5);
		startCalendar = chooseTime.startCalendar;
		endCalendar = chooseTime.endCalendar;
		
		((SearchDropDownView)menuView.findViewById(R.id.stock_total)).setSelection("1", "按成本价");

		storageRequest = new SaleStorageRequest(this);

		// ====================标题栏、菜单区域======================
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("库存查询");
		selectRank = (SelectRank) findViewById(R.id.select_rank);
		
		selectRank.setViewGone(4);
		selectRank.setDataTxt("创建日期");
		selectRank.setNumTxt("货号");
		selectRank.setNameTxt("品名");
		selectRank.setPriceTxt("库存");
		selectRank.setrank(new QueryListRankSelectListener(this));

		rankIcon = (ImageView) findViewById(R.id.iv_rank);
		rankIcon.setOnClickListener(new RankToggleClickListener(this));

		((Button) findViewById(R.id.product_btn)).setOnClickListener(this);
		((Button) findViewById(R.id.single_product_btn)).setOnClickListener(this);

		reportRequest = new ReportRequest(this);

		// Results arrive in handle under realTimeIoAction, which stores IsOpenIO and then runs
		// onDataChanged to load the list.
		loadRealTimeIo();

		// Branch and warehouse filters depend on the product type: for 42 the branch picker shows
		// only for a sys branch or a user with typeSeparator7; for 41 only the branch is hidden;
		// for any other value both are hidden.
		if (42 == CommonUtil2.getProductType()) {
			if (UserSession.getInstance().isSysBranch() || CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator7)) {
				menuView.findViewById(R.id.branch).setVisibility(View.VISIBLE);//显示门店选择项
				// A user with typeSeparator7 who is not on the sys branch still sees the picker
				// but starts with their own branch selected.
				if (CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator7) && !UserSession.getInstance().isSysBranch()) {
					((SearchDropDownView)menuView.findViewById(R.id.branch)).setSelection(
							UserSession.getInstance().getBranchId(), UserSession.getInstance().getBranchName());
				}
			} else {
				menuView.findViewById(R.id.branch).setVisibility(View.GONE);//隐藏本店选择项
				((SearchDropDownView)menuView.findViewById(R.id.branch)).setSelection(
						UserSession.getInstance().getBranchId(), UserSession.getInstance().getBranchName());
				//门店非sys，为了让门店选择项下的仓库显示是对应的门店下的仓库
				((SearchDropDownView)menuView.findViewById(R.id.warehouse)).setBranchId(UserSession.getInstance().getBranchId());
			}

		} else if(41 == CommonUtil2.getProductType()){
			menuView.findViewById(R.id.branch).setVisibility(View.GONE);//隐藏门店选择项
		} else {
			menuView.findViewById(R.id.branch).setVisibility(View.GONE);//隐藏门店选择项
			menuView.findViewById(R.id.warehouse).setVisibility(View.GONE);//隐藏仓库选择项
		}

		titleBar.setRightSecondButton(R.drawable.title_filter_btn,
				new QueryListMenuClickListener(this), "高级搜索");
		titleBar.setRightFirstButton(R.drawable.title_search_btn,
				new QueryListSearchClickListener(this, titleBar), "搜索");

		final LinearLayout ll_FinishLayout = (LinearLayout)menuView.findViewById(R.id.ll_finish_btn);
		ll_FinishLayout.setOnClickListener(finishClickListener);
		ll_FinishLayout.setAddStatesFromChildren(true);
		
		Button btn_Finish = (Button) menuView.findViewById(R.id.finish_btn);
		btn_Finish.setOnClickListener(finishClickListener);
		menuView.findViewById(R.id.clear_btn).setOnClickListener(
				new QueryListRefreshClickListener(this));
	}

	/**
	 * Built during construction, before onCreate, so it is already non-null when setupViews
	 * attaches it to both the finish layout and the finish button.
	 */
	private View.OnClickListener finishClickListener = new QueryListDateClickListener(this);

	//重置搜索菜单
	final void resetSearchFilters(){
		((SearchDropDownView)menuView.findViewById(R.id.branch)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.product_class)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.warehouse)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.warehouse)).setBranchId("");
		((SearchDropDownView)menuView.findViewById(R.id.product_stop_search)).setText("0");
		((SearchDropDownView)menuView.findViewById(R.id.product_show_zero)).setText("0");
		((SearchRemarkEditText)menuView.findViewById(R.id.remark)).setText("");		
		((SearchDropDownView)menuView.findViewById(R.id.stock_total)).setSelection("1", "按成本价");
		chooseTime.clearSelfDefineDates();
		chooseTime.selectType(5);
	}

	//获取实时进出的开关
	private void loadRealTimeIo() {
		try {
			// Any exception from the request is printed and ignored, so the screen stays open
			// without the switch value.
			storageRequest.queryRealTimeIo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	//刷新列表
	void refreshList() {
		//刷新头部数据
		initPullDownViews();
		//刷新列表
		resetList();
	}

	public void setCurrentTab(int index) {
		currentTab = index;
	}

	@Override
	public void showEmptyState(boolean isEmpty){
		// Only the views of the page matching listMode change; the other page keeps its current
		// visibility.
		if (isEmpty) {
			if("0".equals(listMode)){
				pullDownView0.setVisibility(View.GONE);
				noDataView0.setVisibility(View.VISIBLE);
			} else {
				pullDownView1.setVisibility(View.GONE);
				noDataView1.setVisibility(View.VISIBLE);
			}
		} else {
			if("0".equals(listMode)){
				pullDownView0.setVisibility(View.VISIBLE);
				noDataView0.setVisibility(View.GONE);
			} else {
				pullDownView1.setVisibility(View.VISIBLE);
				noDataView1.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void initData() {
		// The starting tab follows listMode, which is "0" at creation, so page 0 opens first.
		if("0".equals(listMode)) {
			setCurrentTab(0);
		} else {
			setCurrentTab(1);
		}
		viewPager = (ViewPager) findViewById(R.id.vPager);

		LayoutInflater inflater = getLayoutInflater();
		// Both pages use the same layout; their order in pageViews fixes page 0 as the product
		// report and page 1 as the single-item report.
		pageViews.add(inflater.inflate(R.layout.buy_report_inner_list, null));
		pageViews.add(inflater.inflate(R.layout.buy_report_inner_list, null));

		TabPagerAdapter adapter0 = new TabPagerAdapter(pageViews);
		viewPager.setAdapter(adapter0);
		viewPager.setCurrentItem(currentTab);
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
	}

	@Override
	public int getLayoutId() {
		return R.layout.inventory_query_list;
	}

	@Override
	public void onDataChanged() {
		// Every filter is read fresh from the menu on each call, so changes in the menu apply only
		// when the list reloads.
		String branchId = ((SearchDropDownView)menuView.findViewById(R.id.branch)).getSelectValue(); // 门店id
		String warehouseId = ((SearchDropDownView)menuView.findViewById(R.id.warehouse)).getSelectValue(); //仓库id
		String showStop = ((SearchDropDownView)menuView.findViewById(R.id.product_stop_search)).getText(); //停用商品
		String showZero = ((SearchDropDownView)menuView.findViewById(R.id.product_show_zero)).getText(); //显示零库存商品
		String remark = ((SearchRemarkEditText)menuView.findViewById(R.id.remark)).getText(); //备注
		String YCClasssId = ((SearchDropDownView)menuView.findViewById(R.id.product_class)).getSelectValue(); //分类Id

		// In/out columns appear only for date type 5, the same condition that shows llBtn below.
		if(listMode.equals("0")) {
			((InventoryListAdapter)tabAdapter0).setShowInOut(chooseTime.selectedType == 5); // 是否显示本期入库和本期出库
		} else {
			((InventoryListAdapter)tabAdapter1).setShowInOut(chooseTime.selectedType == 5); // 是否显示本期入库和本期出库
		}
		if(listMode.equals("0")){
			if(((SearchDropDownView)menuView.findViewById(R.id.stock_total)).getText().equals("按批发价")){ //是否显示成本和批发价金额
				((InventoryListAdapter)tabAdapter0).setUseCostAmount(true);
			} else {
				((InventoryListAdapter)tabAdapter0).setUseCostAmount(false);
			}
		}
		if(listMode.equals("1")){
			if(((SearchDropDownView)menuView.findViewById(R.id.stock_total)).getText().equals("按批发价")){ //是否显示成本和批发价金额
				((InventoryListAdapter)tabAdapter1).setUseCostAmount(true);
			} else {
				((InventoryListAdapter)tabAdapter1).setUseCostAmount(false);
			}
		}
		// Only the single-item adapter turns the year/month name on; in mode 0 the product adapter
		// is set to hide it.
		if(listMode.equals("1")){ //是否显示年月
			((InventoryListAdapter)tabAdapter1).setShowYcName(true);
		} else {
			((InventoryListAdapter)tabAdapter0).setShowYcName(false);
		}

		// A wholesale selection gives costFlag 0, and so does any other text, such as an empty
		// one.
		if(((SearchDropDownView)menuView.findViewById(R.id.stock_total)).getText().equals("按成本价")){ //是否是成本价
			costFlag = 1;
		} else {
			costFlag = 0;
		}

		LinearLayout llBtn = (LinearLayout) findViewById(R.id.llBtn);
		if (chooseTime.selectedType == 5) {
			llBtn.setVisibility(View.VISIBLE);
		} else {
			llBtn.setVisibility(View.GONE);
		}

		// Blank switch values default to "0" before they go to the server.
		if("".equals(showStop)){
			showStop = "0";
		}
		if("".equals(showZero)){
			showZero = "0";
		}

		String sortStr = "";
		String sortType = "";
		// Example: dateSort "", nameSort "asc", stockSort "desc" skips the date branch and sends
		// "ProductName" with "asc"; stockSort is ignored.
		if(StringUtil.isNotBlank(dateSort)){
			sortStr = "CreateDate";
			sortType = dateSort;
		} else if(StringUtil.isNotBlank(nameSort)){
			sortStr = "ProductName";
			sortType = nameSort;
		} else if(StringUtil.isNotBlank(stockSort)){
			sortStr = "availablestock";
			sortType = stockSort;
		} else if(StringUtil.isNotBlank(codeSort)){
			sortStr = "ProductCode";
			sortType = codeSort;
		}
		try {
			// Mode 0 pages with tabPage0 through queryInventoryList, while mode 1 uses tabPage1
			// and queryStockReport; both answers return to handle under inventoryAction.
			if(listMode.equals("0")) {
				storageRequest.queryInventoryList(chooseTime.startDate, chooseTime.endDate, branchId, showStop, remark,
						warehouseId, keyword.trim(), YCClasssId, tabPage0,
						AppConfig.pageSizeSmall, showZero, "1", listMode,costFlag,sortStr,sortType);
			} else {
				storageRequest.queryStockReport(chooseTime.startDate, chooseTime.endDate, branchId, showStop, remark,
						warehouseId, keyword.trim(), YCClasssId, tabPage1,
						AppConfig.pageSizeSmall, showZero, "1", listMode,costFlag,sortStr,sortType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the request is sent, even when building it threw a JSONException.
		super.onDataChanged();
	}

	@Override
	public ArrayAdapter createAdapter(){
		// The adapter is tied to the data list of the mode active at creation time.
		if("0".equals(listMode)) {
			return new InventoryListAdapter(this, tabData0,listMode);
		} else {
			return new InventoryListAdapter(this, tabData1,listMode);
		}
	}

	@Override
	public void initViews() {
		// Only the key list of the mode active when this runs is filled; the other stays as the
		// base class left it.
		if(listMode.equals("0")) { //商品的标签
			tabKeys0.add(InventoryListAdapter.ProductIdKey);
			tabKeys0.add(InventoryListAdapter.ProductNameKey);
			tabKeys0.add(InventoryListAdapter.MainUnitNameKey);
			tabKeys0.add(InventoryListAdapter.CurrentStockCountKey);
			tabKeys0.add(InventoryListAdapter.ProductSalePriceKey);
			tabKeys0.add(InventoryListAdapter.ProductCostPriceKey);
			tabKeys0.add(InventoryListAdapter.ProductFormKey);
			tabKeys0.add(InventoryListAdapter.ProductStateKey);
			tabKeys0.add(InventoryListAdapter.PropertyListKey);
			tabKeys0.add(InventoryListAdapter.ProductImgKey);
			tabKeys0.add(InventoryListAdapter.LocalImgKey);

			tabKeys0.add(InventoryListAdapter.StockCountKey);
			tabKeys0.add(InventoryListAdapter.AvailableStockCountKey);
			tabKeys0.add(InventoryListAdapter.AvailableStockKey);
			tabKeys0.add(InventoryListAdapter.InStockCountKey);
			tabKeys0.add(InventoryListAdapter.OutStockCountKey);
			tabKeys0.add(InventoryListAdapter.ProductAmtKey);
			tabKeys0.add(InventoryListAdapter.PfPriceAmtKey);
			tabKeys0.add("cpproductimagessbs");		

			tabKeys0.add("availablestock");

			tabKeys0.add("ysname");
			tabKeys0.add("cmname");
			tabKeys0.add("ysid");
			tabKeys0.add("cmid");
			tabKeys0.add("productimg");
			tabKeys0.add("localimg");

		} else {
			tabKeys1.add(InventoryListAdapter.ProductIdKey);
			tabKeys1.add(InventoryListAdapter.ProductNameKey);
			tabKeys1.add(InventoryListAdapter.MainUnitNameKey);
			tabKeys1.add(InventoryListAdapter.CurrentStockCountKey);
			tabKeys1.add(InventoryListAdapter.ProductSalePriceKey);
			tabKeys1.add(InventoryListAdapter.ProductCostPriceKey);
			tabKeys1.add(InventoryListAdapter.ProductFormKey);
			tabKeys1.add(InventoryListAdapter.ProductStateKey);
			tabKeys1.add(InventoryListAdapter.PropertyListKey);
			tabKeys1.add(InventoryListAdapter.ProductImgKey);
			tabKeys1.add(InventoryListAdapter.LocalImgKey);

			tabKeys1.add(InventoryListAdapter.StockCountKey);
			tabKeys1.add(InventoryListAdapter.AvailableStockCountKey);
			tabKeys1.add(InventoryListAdapter.AvailableStockKey);
			tabKeys1.add(InventoryListAdapter.InStockCountKey);
			tabKeys1.add(InventoryListAdapter.OutStockCountKey);
			tabKeys1.add(InventoryListAdapter.ProductAmtKey);
			tabKeys1.add(InventoryListAdapter.PfPriceAmtKey);

			tabKeys1.add("availablestock");

			tabKeys1.add("ysname");
			tabKeys1.add("cmname");
			tabKeys1.add("ysid");
			tabKeys1.add("cmid");
			tabKeys1.add("productimg");
			tabKeys1.add("localimg");

			tabKeys1.add("cpproductimagessbs");
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void handle(Object result, ResultCode resultCode) {
		try {
			if (result instanceof ResponseHolder) {
				ResponseHolder response = (ResponseHolder) result;
				JSONObject json = response.getJson();
				// A failed reply clears isSearching and shows the server message as a dialog
				// instead of touching the list.
				if (json.getBoolean(ResponseHolder.keyIsSuccess)) {
					if (SaleStorageRequest.inventoryAction.equals(response
							.getText())) {
						JSONObject dataObj = response.getJson()
								.getJSONObject(ResponseHolder.keyData);
						JSONArray dataArray = null;
						TextView totalAmtTV = (TextView)findViewById(R.id.totalAmt);
						TextView totalCountTV = (TextView)findViewById(R.id.totalCount);
						totalAmtTV.setMaxLines(1);
						totalCountTV.setMaxLines(1);

						// Mode 0 reads rows from "ProductList" and totals from "SumRow", but the
						// totals are updated only for date type 5; mode 1 reads "List" and "Sum".
						if(listMode.equals("0")) {
							dataArray = dataObj.getJSONArray("ProductList");
							if (chooseTime.selectedType == 5) {
								// The count total uses "availablestock" when the session has
								// real-time in/out turned on, otherwise "currentstockcount".
								totalCountTV
										.setText(StringUtil
												.stripIntegerDecimal(dataObj
														.getJSONObject(
																"SumRow")
														.getString(
																UserSession
																		.getInstance()
																		.isOpenIO() ? "availablestock"
																		: "currentstockcount")));

								// The amount total shows only when the pricing choice and its
								// permission agree: wholesale needs typeSeparator2 and cost needs
								// typeSeparator5. Otherwise it shows "-".
								if(((SearchDropDownView)menuView.findViewById(R.id.stock_total)).getText().equals("按批发价") && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)){
									totalAmtTV
										.setText(StringUtil.formatYuan(dataObj
												.getJSONObject("SumRow").getString(
														"pfpriceamt")));
								}else if(((SearchDropDownView)menuView.findViewById(R.id.stock_total)).getText().equals("按成本价") && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){
									totalAmtTV
										.setText(StringUtil.formatYuan(dataObj
												.getJSONObject("SumRow").getString(
														"productamt")));
								}else{
									totalAmtTV.setText("-");
								}
								//总金额如果大于18的话字体变小一点
								if (totalAmtTV.getText().toString().length() > 18){
									totalAmtTV.setTextSize(12);
								}else{
									totalAmtTV.setTextSize(15);
								}
								if (totalCountTV.getText().toString().length() > 18){
									totalCountTV.setTextSize(12);
								}else{
									totalCountTV.setTextSize(15);
								}
							}
						} else {
							dataArray = dataObj.getJSONArray("List");
							// The mode-1 totals change only when the "Sum" value is not blank;
							// otherwise the labels keep their previous text.
							if(StringUtil.isNotBlank(dataObj.getString("Sum"))) {
								totalCountTV.setText(StringUtil
										.stripIntegerDecimal(dataObj
												.getJSONObject("Sum").getString(
														UserSession
																.getInstance()
																.isOpenIO() ? "availablestock"
																: "currentstockcount")));
								if(((SearchDropDownView)menuView.findViewById(R.id.stock_total)).getText().equals("按批发价") && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)){
									totalAmtTV
										.setText(StringUtil.formatYuan(dataObj
												.getJSONObject("Sum").getString(
														"pfpriceamt")));
								}else if(((SearchDropDownView)menuView.findViewById(R.id.stock_total)).getText().equals("按成本价") && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){
									totalAmtTV
										.setText(StringUtil.formatYuan(dataObj
												.getJSONObject("Sum").getString(
														"productamt")));
								}else{
									totalAmtTV.setText("-");
								}
							}
						}
						// The data key is overwritten with the row array so handleListData
						// receives the list rather than the wrapper object that also holds the
						// totals.
						json.put(ResponseHolder.keyData, dataArray);
						handleListData(response, "");
						isSearching = false;
						// A finished search closes the filter menu if it is still open.
						if (slidingMenu.isMenuShowing())
							slidingMenu.toggle();

					} else if (SaleStorageRequest.realTimeIoAction
							.equals(response.getText())) {
						IsOpenIO = response.getJson().getInt(
								ResponseHolder.keyData);
						onDataChanged();
					}
				} else {
					isSearching = false;
					String msg = response.getJson().getString(
							ResponseHolder.keyMessage);
					sendMessageToActivity(msg, ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The base handler runs for every result, including failures and JSON errors.
		super.handle(result, resultCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 carries a scan: the code is written to scanEdit, copied to the static
		// scanResult and the list reloads. Requests 2, 3, 105 and 111 set the branch, warehouse,
		// class and pricing pickers from the returned Id/Name or ClassId/ClassName.
		if (requestCode == 0) {
			// 处理扫描结果（在界面上显示）
			if (resultCode == RESULT_OK) {
				String contents = data.getStringExtra("SCAN_RESULT");
				scanEdit.setText(contents);
				scanResult = scanEdit.getText().toString();
				resetList();
			}
		} else if (data != null) {

			if (2 == requestCode) {
				if (data.hasExtra("Id"))
					((SearchDropDownView)menuView.findViewById(R.id.branch)).setSelection(
							data.getStringExtra("Id"),
							data.getStringExtra("Name"));
			}else if(3 == requestCode){
				if (data.hasExtra("Id"))
					((SearchDropDownView)menuView.findViewById(R.id.warehouse)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));		
			}else if(105 == requestCode){
				if (data.hasExtra("ClassId"))
					((SearchDropDownView)menuView.findViewById(R.id.product_class)).setSelection(data.getStringExtra("ClassId"), data.getStringExtra("ClassName"));
			}else if(111 == requestCode){
				if (data.hasExtra("Id"))
					((SearchDropDownView)menuView.findViewById(R.id.stock_total)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
			}
		}
	}

	/**
	 * The field initializer runs at construction, before onCreate, so "0" is already set when
	 * setupViews, initData and initViews read it.
	 */
	private String listMode = "0"; // 0为商品报表,1为单品报表

	@Override
	public void onClick(View v) {
		// Each button sets the mode and moves the pager; reloading is left to
		// TabPageChangeListener, which ViewPager calls when the page changes.
		switch (v.getId()) {
			case R.id.product_btn:
				currentTab = 0;
				listMode = "0"; // 点击按钮修改报表模式
				productSelectIcon.setVisibility(View.VISIBLE);
				singleProductSelectIcon.setVisibility(View.INVISIBLE);

				setCurrentTab(0);
				viewPager.setCurrentItem(currentTab);
				break;
			case R.id.single_product_btn:
				currentTab = 1;
				listMode = "1";
				productSelectIcon.setVisibility(View.INVISIBLE);
				singleProductSelectIcon.setVisibility(View.VISIBLE);

				setCurrentTab(1);
				viewPager.setCurrentItem(currentTab);
				break;
			default:
				break;
		}
	}

	public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int currentPage) {
			// Swiping or a button press keeps listMode, the tab index and the selection icons in
			// step; the list reloads only when that page's reset flag is false.
			switch (currentPage) {
				case 0:
					listMode = "0";// 0为商品报表,1为单品报表
					setCurrentTab(0);

					productSelectIcon.setVisibility(android.view.View.VISIBLE);
					singleProductSelectIcon.setVisibility(View.INVISIBLE);
					if(!resetFlag0) {
						refreshList();
					}

					break;
				case 1:
					listMode = "1";// 0为商品报表,1为单品报表
					setCurrentTab(1);

					productSelectIcon.setVisibility(android.view.View.INVISIBLE);
					singleProductSelectIcon.setVisibility(android.view.View.VISIBLE);
					if(!resetFlag1) {
						refreshList();
					}
					break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;
		// Back first closes an open filter menu; only a second press reaches the base handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		try {
			// Taps during a pull-down refresh are ignored.
			if (!isPullingDown()) {
				Intent i = new Intent();
				if("0".equals(listMode)) {
					// Keys are looked up ignoring case, so a row key spelled differently from the
					// adapter constant still matches.
					i.putExtra("ProductId", CommonUtil2.getMapValueIgnoreCase((Map) tabData0.get(position), InventoryListAdapter.ProductIdKey).toString());
					i.putExtra("ProductName", CommonUtil2.getMapValueIgnoreCase((Map) tabData0.get(position), InventoryListAdapter.ProductNameKey));
				} else {
					i.putExtra("ProductId", CommonUtil2.getMapValueIgnoreCase((Map) tabData1.get(position), InventoryListAdapter.ProductIdKey).toString());
					i.putExtra("ProductName", CommonUtil2.getMapValueIgnoreCase((Map) tabData1.get(position), InventoryListAdapter.ProductNameKey));

					String ysName = CommonUtil2.getMapValueIgnoreCase((Map) tabData1.get(position), "ysname");
					String cmName = CommonUtil2.getMapValueIgnoreCase((Map) tabData1.get(position), "cmname");
					i.putExtra("ysname",ysName);
					i.putExtra("cmname",cmName);
					// The combined name is plain concatenation, e.g. ysname "Red" and cmname "XL"
					// give "RedXL".
					i.putExtra("ycname", ysName+cmName);
					String ysId = CommonUtil2.getMapValueIgnoreCase((Map) tabData1.get(position), "ysid");
					String cmId = CommonUtil2.getMapValueIgnoreCase((Map) tabData1.get(position), "cmid");
					i.putExtra("ysid",ysId);
					i.putExtra("cmid",cmId);
				}
				i.setAction(ActivityNames.inventoryQueryDetailActivity);
				i.putExtra("WarehouseId",
						((SearchDropDownView)menuView.findViewById(R.id.warehouse)).getSelectValue());
				i.putExtra("WarehouseName",
						((SearchDropDownView)menuView.findViewById(R.id.warehouse)).getText());
				i.putExtra("BranchName",
						((SearchDropDownView)menuView.findViewById(R.id.branch)).getText());
				i.putExtra("BranchId",
						((SearchDropDownView)menuView.findViewById(R.id.branch)).getSelectValue());
				i.putExtra("chooseTimetype", chooseTime.selectedType);
				i.putExtra("chooseTime", startDateStr + "~" + endDateStr);
				i.putExtra("startTimeStr", chooseTime.startDate);
				i.putExtra("endTimeStr", chooseTime.endDate);
				final String Standard = "yyyy-MM-dd";
				SimpleDateFormat sdf = new SimpleDateFormat(Standard);
				// The period dates come from the ChooseTime calendars in yyyy-MM-dd form, separate
				// from the startDate/endDate strings sent just above.
				String startTime = sdf.format(startCalendar.getTime());	//本期的开始时间
				String endTime = sdf.format(endCalendar.getTime());		//本期的结束时间
				i.putExtra("startTime", startTime);
				i.putExtra("endTime", endTime);
				i.putExtra("Type", listMode);
				i.putExtra("stockTotalAmt", ((SearchDropDownView)menuView.findViewById(R.id.stock_total)).getText());//选中的是成本价还是批发价
				startActivity(i);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onDestroy() {
		// The static value outlives this activity, so it is cleared here to keep a later instance
		// from starting with an old scan.
		scanResult = "";
		super.onDestroy();
	}
	/**
	 * Static so it is shared by every instance; set from scan results in onActivityResult.
	 */
	public static String scanResult = "";
	public EditText scanEdit;
}
