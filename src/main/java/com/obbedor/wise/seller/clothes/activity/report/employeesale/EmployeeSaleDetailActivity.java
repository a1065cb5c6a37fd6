/*
 * Shows a paged list of one employee's sale records and opens a record's own detail screen on tap.
 * The date range, staff, store and SOBId come from the launching intent. onCreate calls
 * loadNextPage, which wires the search button, fills the header and builds the ReportRequest
 * before the first requestData. titleBar is assigned there before showEmployeeInfo sets its title.
 * requestData combines the intent extras with the searchValue field, which the search listener
 * updates before reloadData. handle unwraps the BillList array from a successful response and
 * passes it to handleListResponse, keyed by business date.
 */
package com.obbedor.wise.seller.clothes.activity.report.employeesale;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.EmployeeSaleDetailAdapter;
import com.obbedor.wise.seller.clothes.activity.youzan.YouZanOrderListDetailActivity;
import com.obbedor.wise.seller.clothes.api.ReportRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class EmployeeSaleDetailActivity extends BaseListActivity implements
		View.OnClickListener {

	ReportRequest detailService = null;
	/**
	 * Keyword typed into the title-bar search, written by EmployeeSaleDetailSearchClickListener.
	 * It starts empty, so the first query sends no keyword, and it is trimmed before every
	 * request.
	 */
	String searchValue = "";
	TitleBarView titleBar = null;

	/**
	 * Swaps the pull-down list and the empty-state view so that exactly one of the two is visible.
	 */
	@Override
	public void setNoDataVisible(boolean visible) {
		if (visible) {
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs once from onCreate. titleBar must be found before showEmployeeInfo calls setTitle on
	 * it, and detailService must exist before requestData uses it.
	 */
	private void loadNextPage() {
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setRightFirstButton(R.drawable.title_search_btn,
				new EmployeeSaleDetailSearchClickListener(
						EmployeeSaleDetailActivity.this), "搜索");

		showEmployeeInfo();

		detailService = new ReportRequest(this);
		requestData();
	}

	private void showEmployeeInfo() {
		String employeeName = CommonUtil2.getIntentString(getIntent(),
				"EmployeeName");
		String duration = CommonUtil2.getIntentString(getIntent(), "Duration");
		String branchName = CommonUtil2.getIntentString(getIntent(), "BranchName");

		TextView employeeNameTv = (TextView) findViewById(R.id.employee_name);
		TextView durationTv = (TextView) findViewById(R.id.duration);
		TextView storeTv = (TextView)findViewById(R.id.branch_warehousename);
		TextView storeLabelTv = (TextView)findViewById(R.id.branch_warehousename_label);
		// UserType "1" gets the shopping-guide suffix and title. Any other value gets the staff
		// title, plus a staff suffix unless getProductType returns 43.
		if("1".equals(CommonUtil2.getIntentString(getIntent(), "UserType"))){
			employeeName += "(导购员)";
			titleBar.setTitle("导购员销售流水");
		} else {
			if(43 != CommonUtil2.getProductType()){
				employeeName += "(员工)";
			}
			titleBar.setTitle("员工销售流水");
		}
		employeeNameTv.setText(employeeName);
		durationTv.setText(duration);

		// The store row shows only for product type 42 with a system-branch session. A blank
		// BranchName extra is shown as all stores, and in every other case the whole row is
		// hidden.
		if(42 == CommonUtil2.getProductType() && UserSession.getInstance().isSysBranch()){
			storeLabelTv.setText("门店：");
			if (StringUtil.isBlank(branchName)) {
				storeTv.setText("全部门店");
			}else{
				storeTv.setText(branchName);
			}
		}else{
			findViewById(R.id.branch_warehousename_ll).setVisibility(View.GONE);
		}
	}

	@Override
	public void reloadData() {
		super.reloadData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.employee_sale_detail;
	}

	/**
	 * Every filter except searchValue is re-read from the intent on each call, so only the keyword
	 * and pageIndex differ between requests. A JSONException is only printed, and
	 * super.requestData still runs afterwards.
	 */
	@Override
	public void requestData() {
		String staffId = CommonUtil2.getIntentString(getIntent(), "UserId");
		String startDate = CommonUtil2
				.getIntentString(getIntent(), "StartDate");
		String endDate = CommonUtil2.getIntentString(getIntent(), "EndDate");
		String branchId = CommonUtil2.getIntentString(getIntent(), "BranchId");
		String sobId = CommonUtil2.getIntentString(getIntent(), "SOBId");

		try {
			detailService.queryEmployeePerformanceDetailReport(startDate, endDate, searchValue.trim(),
					staffId, branchId, pageIndex,
					AppConfig.pageSizeMedium, sobId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter() {
		return new EmployeeSaleDetailAdapter(EmployeeSaleDetailActivity.this,
				dataList);
	}

	@Override
	public void beforeInitView() {
	    fieldNames.add(EmployeeSaleDetailAdapter.businessIdKey);
	    fieldNames.add(EmployeeSaleDetailAdapter.businessDateKey);
		fieldNames.add(EmployeeSaleDetailAdapter.businessNoKey);
		fieldNames.add(EmployeeSaleDetailAdapter.businessTypeKey);
		fieldNames.add(EmployeeSaleDetailAdapter.customerNameKey);
		fieldNames.add(EmployeeSaleDetailAdapter.productNameKey);
		fieldNames.add(EmployeeSaleDetailAdapter.saleAmtKey);
		fieldNames.add(EmployeeSaleDetailAdapter.saleDiscountAmtKey);
		fieldNames.add(EmployeeSaleDetailAdapter.writeBackKey);
	}

	/**
	 * Anything that is not a ResponseHolder is ignored. On success, only the
	 * ACT_EmployeePerformanceDetailReport action is handled. On failure, the server message is
	 * shown in a dialog.
	 */
	@Override
	public void handle(Object responseObj, ResultCode resultCode) {
		try{
			if(responseObj instanceof ResponseHolder){
				ResponseHolder rh = (ResponseHolder)responseObj;
				if(rh.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if("ACT_EmployeePerformanceDetailReport".equals(rh.getText())){
						// Replaces the data object in place with its BillList array before the
						// holder goes to handleListResponse. Any other fields of that data object
						// are dropped.
						JSONArray dataList = rh.getJson().getJSONObject(ResponseHolder.keyData).getJSONArray("BillList");
						rh.getJson().put(ResponseHolder.keyData, dataList);
						handleListResponse(rh,EmployeeSaleDetailAdapter.businessDateKey);
					}
				}else{
					sendMessageToActivity(rh.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadNextPage();
	}

	/**
	 * Taps are ignored while refreshing or when the position lies beyond dataList. Business type
	 * "31" opens YouZanOrderListDetailActivity with the id as OrderId. Every other type opens the
	 * sale detail action with SaleId, WriteBack and SaleNo. Both targets receive CanOperate false.
	 */
	@Override
	public void onItemClick(AdapterView arg0, View v, int position, long id) {
		if (isRefreshingOrPulled() || (position >= dataList.size())) {
			return;
		}

		Map obj = dataList.get(position);
        String bisType = CommonUtil2.getMapValueIgnoreCase(obj, EmployeeSaleDetailAdapter.businessTypeKey);
        String businessId = CommonUtil2.getMapValueIgnoreCase(obj, EmployeeSaleDetailAdapter.businessIdKey);
        String writeBack = CommonUtil2.getMapValueIgnoreCase(obj, EmployeeSaleDetailAdapter.writeBackKey);
        String saleNo = CommonUtil2.getMapValueIgnoreCase(obj, EmployeeSaleDetailAdapter.businessNoKey);
        Intent intent = new Intent();
        if("31".equals(bisType)){
            intent.setClass(baseContext, YouZanOrderListDetailActivity.class);
            intent.putExtra("OrderId", businessId);
            intent.putExtra("CanOperate", false);
        }else{
            intent.setAction(ActivityNames.saleDetailActivity);
            intent.putExtra("SaleId", businessId);
            intent.putExtra("WriteBack", writeBack);
            intent.putExtra("SaleNo", saleNo);
            intent.putExtra("CanOperate", false);
        }

		startActivity(intent);
	}

	/**
	 * Consumes the long press when a refresh is running or the position is a data row, and returns
	 * false only for positions past the list while idle.
	 */
	@Override
	public boolean onItemLongClick(AdapterView arg0, View v, int position,
			long id) {
		if (isRefreshingOrPulled() || (position < dataList.size())) {
			return true;
		}

		return false;
	}

	/**
	 * Back first closes an open search box, and only leaves the screen when no search is showing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& titleBar.getSearchIsShow()) {
			titleBar.hideSearch();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
