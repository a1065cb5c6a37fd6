/*
 * Shows an employee performance report as a summary chart plus a staff list, with a sliding filter
 * menu for store and time. initView defaults the range to today and applies any store and date
 * range passed in the intent. It then attaches the date, clear and finish listeners and calls
 * queryReport. Those listeners share this activity's package-visible fields:
 * PreviousDateClickListener changes the calendars, date strings and chart, then calls queryReport
 * again. handle feeds each successful response to both showStaffList and showSummary and closes
 * the filter menu.
 */
package com.obbedor.wise.seller.clothes.activity.report.employeesale;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.ChooseTime;
import com.obbedor.app.core.views.CustomListView;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.EmployeeSaleOrderAdapter;
import com.obbedor.wise.seller.clothes.api.ReportRequest;
import com.obbedor.wise.seller.clothes.views.ReportDateChart;
import com.obbedor.wise.seller.clothes.views.VipSaleChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeSaleReportActivity extends BaseActivity implements
		View.OnClickListener {

	public static int defaultPageSize = 3;
	private ReportRequest saleReportService = null;
	VipSaleChart chartView = null;

	/**
	 * Both calendars start at the current time. Date listeners shift them and format them into
	 * startDate and endDate. In day mode, PreviousDateClickListener makes endCalendar the same
	 * object as startCalendar.
	 */
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();

	ReportDateChart dateChart = null;
	String branchId = "";
	String sobId = "";
	private String branchName = "全部门店";
	/**
	 * 0 means a single day and 1 a month, both positioned by dateChart.setDate. 2 is a custom
	 * range shown as start~end text.
	 */
	int reportType = 0;

	/**
	 * yyyy-MM-dd strings sent as the query range; resetFilter empties both.
	 */
	String startDate = "";
	String endDate = "";

	private View menuView = null;
	ChooseTime timeChooser = null;

	private View.OnClickListener finishClickListener = new EmployeeSaleChooseTimeListener(this);

	/**
	 * Order matters here. menuView must exist before menu views are looked up, dateChart before
	 * the intent dates are restored, and saleReportService before the closing queryReport.
	 */
	private void initView() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		startDate = format.format(new Date(startCalendar.getTimeInMillis()));
		endDate = startDate;

		slidingMenu = this.initSlidingMenu(R.layout.report_screen_list_menu);
		menuView = slidingMenu.getMenu();
		((SearchDropDownView) menuView.findViewById(R.id.warehouse_search))
				.setVisibility(View.GONE);
		// For product type 42, the store picker shows only for a system-branch session, and the
		// divider is hidden otherwise. Other product types hide the picker and the warehouse line.
		if(42 == CommonUtil2.getProductType()){
			if(UserSession.getInstance().isSysBranch()){
				menuView.findViewById(R.id.branch)
						.setVisibility(View.VISIBLE);
			}else{
				menuView.findViewById(R.id.branch)
						.setVisibility(View.GONE);
				menuView.findViewById(R.id.line).setVisibility(View.GONE);
			}
		}else{
			menuView.findViewById(R.id.branch)
					.setVisibility(View.GONE);
			((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setLineVisible(false);
		}

		timeChooser = (ChooseTime) menuView.findViewById(R.id.choose_time);
		timeChooser.selectType(1);

		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("业绩报表");
		titleBar.setRightSecondButton(R.drawable.title_filter_btn,
				new ShowFilterMenuClickListener(this), "业绩搜索");

		if(getIntent().hasExtra("BranchId")){
			branchId = getIntent().getStringExtra("BranchId");
			sobId = CommonUtil2.getIntentString(getIntent(),"SOBId");
			branchName = CommonUtil2.getIntentString(getIntent(), "ContactName");
		}

		chartView = new VipSaleChart(this);
		LinearLayout ll = (LinearLayout) findViewById(R.id.chart_view);
		dateChart = chartView.getReportDateChart();
		
		// This second block reassigns the same extras, so branchName ends up from BranchName
		// rather than ContactName. The store picker is also preselected here.
		if(getIntent().hasExtra("BranchId")){
			branchId = getIntent().getStringExtra("BranchId");
			branchName = CommonUtil2.getIntentString(getIntent(), "BranchName");
			sobId = CommonUtil2.getIntentString(getIntent(),"SOBId");
			((SearchDropDownView)menuView.findViewById(R.id.branch)).setSelection(branchId,
					branchName);
		}
		
		// A missing EndTimeInMilli reads as 0. A ReportType outside 0 to 2 leaves the field and
		// chart unchanged, while timeChooser still gets the raw value because the local variable
		// shadows the field.
		if(getIntent().hasExtra("StartTimeInMilli")){
			long start = getIntent().getLongExtra("StartTimeInMilli", 0);
			startCalendar.setTimeInMillis(start);
			long end = getIntent().getLongExtra("EndTimeInMilli", 0);
			endCalendar.setTimeInMillis(end);
			int reportType = getIntent().getIntExtra("ReportType", 0);
			Date startDate = new Date(start);
			Date endDate = new Date(end);
			
			this.startDate = format.format(startDate);
			this.endDate = format.format(endDate);
			
			if(reportType == 0)
			{
				this.reportType = 0;
				dateChart.setDate(startCalendar, this.reportType);
			}
			else if(reportType == 1)
			{
				this.reportType = 1;
				dateChart.setDate(startCalendar, this.reportType);
			}
			else if(reportType == 2)
			{
				this.reportType = 2;
				dateChart.setStartEndDate(this.startDate+"~"+this.endDate);
			}
			timeChooser.restoreDatesByText(startCalendar,endCalendar,this.startDate,this.endDate,reportType);
		}

		LinearLayout preDate = dateChart.getPreviewsDateView();
		LinearLayout nextDate = dateChart.getNextDateView();
		preDate.setOnClickListener(new PreviousDateClickListener(this));
		nextDate.setOnClickListener(new EmployeeSaleNextDateListener(this));

		ll.addView(chartView);

		findViewById(R.id.clear_btn).setOnClickListener(
				new EmployeeSaleRefreshListener(this));

		LinearLayout finishBtn = (LinearLayout) menuView
				.findViewById(R.id.ll_finish_btn);
		finishBtn.setOnClickListener(finishClickListener);
		finishBtn.setAddStatesFromChildren(true);
		Button finish = (Button)menuView.findViewById(R.id.finish_btn);
		finish.setOnClickListener(finishClickListener);
		saleReportService = new ReportRequest(EmployeeSaleReportActivity.this);
		queryReport();
	}

	/**
	 * Copies each StaffList object into a HashMap with the same keys, so the adapter and the item
	 * listener share one list. ShowPercent defaults to true when absent. A blank branchId marks
	 * the all-stores view. A null rspJson, or one without StaffList, leaves the list untouched.
	 */
	private void showStaffList (JSONObject rspJson) {
		if(rspJson != null) {
			try {
				if(rspJson.has("StaffList")) {
					boolean showRate = true;
					if(rspJson.has("ShowPercent")) {
						showRate = rspJson.getBoolean("ShowPercent");
					}
					JSONArray saleList = rspJson.getJSONArray("StaffList");
					// 转换为Map列表
					List<Map<String, Object>> innerDataList = new ArrayList<Map<String, Object>>();
					for(int i = 0, j = saleList.length(); i < j; i++) {
						JSONObject j_temp = saleList.getJSONObject(i);
						Map<String, Object> temp = new HashMap<String, Object>();
						for (Iterator iterator = j_temp.keys(); iterator.hasNext();) {
							String key = (String) iterator.next();
							temp.put(key,j_temp.get(key));
						}
						innerDataList.add(temp);
					}

					CustomListView listView = (CustomListView)findViewById(R.id.employee_sale_order_list);
					listView.setFocusable(false);
					boolean isAllBranch = StringUtil.isBlank(branchId);
					EmployeeSaleOrderAdapter adapter = new EmployeeSaleOrderAdapter(this,innerDataList,showRate,isAllBranch);
					listView.setAdapter(adapter);
					listView.setClickable(true);
					listView.setFocusable(true);
					listView.setOnItemClickListener(new EmployeeSaleItemClickListener(EmployeeSaleReportActivity.this,innerDataList));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears the store text, custom dates and branch/date strings and selects time type 1. It does
	 * not clear sobId and sends no query itself.
	 */
	final void resetFilter(){
		((SearchDropDownView) menuView.findViewById(R.id.branch))
				.setText("");
		timeChooser.clearSelfDefineDates();
		timeChooser.selectType(1);
		branchId = "";
		branchName = "";
		startDate = "";
		endDate = "";
	}

	/**
	 * Builds the shape the chart reads, modifying the response in place. ClientCount gets SaleAmt,
	 * a formatted SaleCount and SaleProfitAmt taken from SalePro. ClientList maps each TopList
	 * entry's saleamt and employename. A missing TopList makes getJSONArray throw, so the chart is
	 * skipped for that response.
	 */
	private void showSummary (JSONObject todaySaleReport) {
		if(todaySaleReport != null) {
			try {
				JSONObject todaySale = new JSONObject();
				todaySale.put("SaleAmt", CommonUtil2.getJsonStringIgnoreCase(todaySaleReport, "SaleAmt"));
				todaySale.put("SaleCount", StringUtil.formatStockQuantity(CommonUtil2.getJsonStringIgnoreCase(todaySaleReport, "SaleCount")));
				todaySale.put("SaleProfitAmt", CommonUtil2.getJsonStringIgnoreCase(todaySaleReport, "SalePro"));
				todaySaleReport.put("ClientCount", todaySale);

				JSONArray topList = new JSONArray();
				JSONArray tempJsonArray = todaySaleReport.getJSONArray("TopList");
				if(tempJsonArray != null) {
					for (int i = 0; i < tempJsonArray.length(); i++) {
						JSONObject temp = new JSONObject();
						JSONObject tempTop = tempJsonArray.getJSONObject(i);
						temp.put("SaleAmt", CommonUtil2.getJsonStringIgnoreCase(tempTop, "saleamt"));
						temp.put("ClientName", CommonUtil2.getJsonStringIgnoreCase(tempTop, "employename"));
						topList.put(temp);
					}
				}
				todaySaleReport.put("ClientList", topList);
				chartView.showChart(todaySaleReport);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unless the product type is 42 with a system-branch session, branchId is overwritten with the
	 * session's branch, replacing any picked or passed store. Page 1 with Integer.MAX_VALUE as
	 * page size requests all staff in one response.
	 */
	final void queryReport(){
		if(42 != CommonUtil2.getProductType() ||
				(42 == CommonUtil2.getProductType() && !UserSession.getInstance().isSysBranch())){
			branchId = UserSession.getInstance().getBranchId();
		}
		try {
			saleReportService.queryEmployeePerformanceReport(startDate, endDate, "", branchId,1,Integer.MAX_VALUE, sobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the ACT_queryEmployeePerformanceReportData action is handled. super.handle runs for
	 * every response, even after a JSONException.
	 */
	@Override
	public void handle(Object responseObj, ResultCode resultCode) {
		try{
			if(responseObj instanceof ResponseHolder){
				ResponseHolder rh = (ResponseHolder)responseObj;
				if (rh.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if ("ACT_queryEmployeePerformanceReportData".equals(rh.getText())) {
						JSONObject rspJson = rh.getJson().getJSONObject(ResponseHolder.keyData);
						showStaffList(rspJson);
						showSummary(rspJson);
						if(slidingMenu.isMenuShowing()){
							slidingMenu.toggle();//隐藏筛选框
						}

					}
				} else {
					sendMessageToActivity(rh.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}

		}catch(JSONException e){
			e.printStackTrace();
		}
		super.handle(responseObj, resultCode);
	}

	/**
	 * Request and result code 2 carry a picked store as Id, Name and SOBId. This only updates the
	 * fields and the menu selection; no query is sent here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && requestCode == 2
				&& resultCode == 2) {
			branchId = CommonUtil2.getIntentString(data, "Id");
			branchName = CommonUtil2.getIntentString(data, "Name");
			sobId = CommonUtil2.getIntentString(data,"SOBId");
			((SearchDropDownView) menuView.findViewById(R.id.branch))
					.setSelection(branchId,
							branchName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employee_sale_report);
		initView();
	}

	/**
	 * Back closes an open filter menu first instead of leaving the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
