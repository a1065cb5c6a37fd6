/*
 * Shows one employee's sale totals for a period, taken entirely from the launching intent's
 * extras, and links to the detailed sale list. initView picks the title and detail-row label from
 * UserType, then showStatistics fills the header and value fields. Tapping the detail row forwards
 * the identifying extras to the employee sale detail action under the same key names.
 */
package com.obbedor.wise.seller.clothes.activity.report.employeesale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.MenuView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.ReportRequest;

public class EmployeeSaleStatisticsActivity extends BaseActivity implements
		View.OnClickListener {

	ReportRequest saleReportService = null;

	private void initView() {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		String userType = CommonUtil2.getIntentString(getIntent(),
				"UserType");

		MenuView employeeDetail = (MenuView) findViewById(R.id.employee_sale_detail);

		// Only UserType "0" gives staff titles, while a missing or other value gives
		// shopping-guide titles. showStatistics tests for "1" instead, so a value such as "2" gets
		// guide titles with the staff suffix.
		if("0".equals(userType)) {
			titleBar.setTitle("员工销售统计");
			employeeDetail.setLabel("员工销售流水");
		} else {
			titleBar.setTitle("导购员销售统计");
			employeeDetail.setLabel("导购员销售流水");
		}
		

		saleReportService = new ReportRequest(
				EmployeeSaleStatisticsActivity.this);

		employeeDetail.setOnClickListener(this);
		showStatistics();
	}

	public void showStatistics() {
		String employeeName = CommonUtil2.getIntentString(getIntent(),
				"EmployeeName");
		String duration = CommonUtil2.getIntentString(getIntent(), "Duration");
		String saleCount = CommonUtil2.getIntentString(getIntent(), "SaleCount");
		String saleTotal = CommonUtil2.getIntentString(getIntent(), "SaleTotal");
		String saleAmt = CommonUtil2.getIntentString(getIntent(), "SaleAmt");
		String saleProfit= CommonUtil2.getIntentString(getIntent(), "SaleProfit");
		String discountAmt= CommonUtil2.getIntentString(getIntent(), "DiscountAmt");
		String branchName= CommonUtil2.getIntentString(getIntent(), "BranchName");
		String returnGoodsCount= CommonUtil2.getIntentString(getIntent(), "ReturnCount");
		String returnRate = CommonUtil2.getIntentString(getIntent(), "ReturnRate");

		TextView employeeNameTv = (TextView) findViewById(R.id.employee_name);
		TextView durationTv = (TextView) findViewById(R.id.duration);
		FormEditText rtGoodsCount = (FormEditText) findViewById(R.id.return_count);
		FormEditText retuGsRate = (FormEditText) findViewById(R.id.return_rate);
		FormEditText saleAcount = (FormEditText) findViewById(R.id.sale_amount);
		FormEditText saleAmtTotal = (FormEditText) findViewById(R.id.sale_amt);
		FormEditText sProfit = (FormEditText) findViewById(R.id.sale_profit);
		FormEditText disAmt = (FormEditText) findViewById(R.id.discount_amt);
		TextView branchNameTv = (TextView) findViewById(R.id.branch_warehousename);
		TextView branchNameLabelTv = (TextView) findViewById(R.id.branch_warehousename_label);
		if("1".equals(CommonUtil2.getIntentString(getIntent(),
				"UserType"))) {
			employeeName += "(导购员)";
		} else {
			if(43 != CommonUtil2.getProductType()) {
				employeeName += "(员工)";
			}
		}

		employeeNameTv.setText(employeeName);
		durationTv.setText(duration);
		rtGoodsCount.setText(returnGoodsCount);
		// The return rate is normalized as money and gets a percent sign; an empty result falls
		// back to "0", giving "0%".
		retuGsRate.setText(StringUtil.defaultIfEmpty(StringUtil.normalizeMoney(returnRate), "0")+"%");
		// Same store rule as the detail screen: shown only for product type 42 with a
		// system-branch session, with blank meaning all stores.
		if(42 == CommonUtil2.getProductType() && UserSession.getInstance().isSysBranch()){
			branchNameLabelTv.setText("门店：");
			if(StringUtil.isBlank(branchName)) {
				branchNameTv.setText("全部门店");
			} else {
				branchNameTv.setText(branchName);
			}
		}else{
			findViewById(R.id.branch_warehousename_ll).setVisibility(View.GONE);
		}
		saleAcount.setText(saleCount);
		saleAmtTotal.setText(saleAmt);
		// Profit is shown only with the typeSeparator5 function permission; otherwise the field
		// shows its empty placeholder.
		if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){
			sProfit.setText(saleProfit);
		}else{
			sProfit.showEmptyValue();
		}
		disAmt.setText(discountAmt);
	}

	/**
	 * Forwards only the identifying extras: UserType, UserId, name, duration, dates, BranchId,
	 * SOBId and BranchName. The totals are not passed on.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.employee_sale_detail:

			Intent intent = new Intent();
			String employeeName = CommonUtil2.getIntentString(getIntent(),
					"EmployeeName");
			String duration = CommonUtil2.getIntentString(getIntent(),
					"Duration");
			String userId = CommonUtil2.getIntentString(getIntent(),
					"UserId");
			String startDate = CommonUtil2.getIntentString(getIntent(),
					"StartDate");
			String endDate = CommonUtil2.getIntentString(getIntent(),
					"EndDate");
			String branchId = CommonUtil2.getIntentString(getIntent(), "BranchId");
			String sobId = CommonUtil2.getIntentString(getIntent(),"SOBId");
			String branchName = CommonUtil2.getIntentString(getIntent(),"BranchName");

			intent.putExtra("UserType",CommonUtil2.getIntentString(getIntent(),"UserType"));
			intent.putExtra("UserId", userId);
			intent.putExtra("EmployeeName", employeeName);
			intent.putExtra("Duration", duration);
			intent.putExtra("StartDate", startDate);
			intent.putExtra("EndDate", endDate);
			intent.putExtra("BranchId", branchId);
			intent.putExtra("SOBId", sobId);
			intent.putExtra("BranchName", branchName);
			intent.setAction(ActivityNames.employeeSaleDetailActivity);
			this.startActivity(intent);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employee_sale_statistics);
		initView();
	}

}
