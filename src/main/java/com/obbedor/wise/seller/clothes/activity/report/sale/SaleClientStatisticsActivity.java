/*
 * Shows one client's sale totals, taken from intent extras, and links to that client's bill list.
 * onCreate sets the layout, then fills the header and the statistic fields. No request is made, so
 * every value shown is what the caller put in the intent. Tapping sale_running forwards the same
 * filter extras to the detail list activity, which queries with them.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

public class SaleClientStatisticsActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_client_statistics);
		setupViews();
	}

	private void setupViews() {

		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("客户销售统计");

		// The only view this activity listens to, and onClick reacts only to this id.
		findViewById(R.id.sale_running).setOnClickListener(this);

		// 页头信息
		fillHeaderInfo();
		// 统计信息
		fillStatistics();
	}

	/**
	 * Uses the same header rules as the detail list. Product type 42 with a system-branch session
	 * shows branch and warehouse, and type 43 hides both rows. Other types show only the
	 * warehouse. Blank names show the all-stores or all-warehouses label.
	 */
	private void fillHeaderInfo() {
		String clientName = CommonUtil2.getIntentString(getIntent(),
				"ClientName");
		String duration = CommonUtil2.getIntentString(getIntent(), "Duration");

		Object clientNameObj = (TextView) findViewById(R.id.client_name);
		Object durationObj = (TextView) findViewById(R.id.duration);
		((TextView) clientNameObj).setText(clientName);
		((TextView) durationObj).setText(duration);

		String branch = CommonUtil2.getIntentString(getIntent(), "BranchName");
		String warehouseName = CommonUtil2.getIntentString(getIntent(), "WarehouseName");
		LinearLayout branchLL = (LinearLayout) findViewById(R.id.branchLL);
		Object branchObj = (TextView) findViewById(R.id.branch);
		Object warehouseNameObj = (TextView) findViewById(R.id.warehousename);

        if(CommonUtil2.getProductType() == 42 && UserSession.getInstance().isSysBranch()) {
            branchLL.setVisibility(View.VISIBLE);
            if(StringUtil.isNotBlank(branch)){
                ((TextView)branchObj).setText(branch);
            }else{
                ((TextView)branchObj).setText("全部门店");
            }

            if(StringUtil.isNotBlank(warehouseName)){
                ((TextView)warehouseNameObj).setText(warehouseName);
            }else{
                ((TextView)warehouseNameObj).setText("全部仓库");
            }
        }
        else if(CommonUtil2.getProductType() == 43){
            branchLL.setVisibility(View.GONE);
            View v= findViewById(R.id.warehousenameLL);
            v.setVisibility(View.GONE);

        }
        else{
            branchLL.setVisibility(View.GONE);
            if(StringUtil.isNotBlank(warehouseName)){
                ((TextView)warehouseNameObj).setText(warehouseName);
            }else{
                ((TextView)warehouseNameObj).setText("全部仓库");
            }
        }
	}

	private void fillStatistics() {
		String saleCount = CommonUtil2
				.getIntentString(getIntent(), "SaleCount");
		CommonUtil2.getIntentString(getIntent(), "SaleItem");
		String saleAmt = CommonUtil2.getIntentString(getIntent(),
				"SaleAmt");
		CommonUtil2.getIntentString(getIntent(),
				"ReturnAmt");
		String unitName = CommonUtil2
				.getIntentString(getIntent(), "UnitName");
		String saleProfit = CommonUtil2.getIntentString(getIntent(),
				"SaleProfit");
		String saleProfitRate = CommonUtil2.getIntentString(getIntent(),
				"SaleProfitRate");
		String returnCount = CommonUtil2.getIntentString(getIntent(),
				"ReturnCount");
		String returnRate = CommonUtil2.getIntentString(getIntent(),
				"ReturnRate");
		FormEditText sale_amount = (FormEditText) findViewById(R.id.sale_amount);
		FormEditText sale_profit = (FormEditText) findViewById(R.id.sale_profit);
		FormEditText sale_profit_rate = (FormEditText) findViewById(R.id.sale_profit_rate);
		FormEditText sale_amt = (FormEditText) findViewById(R.id.sale_amt);
		FormEditText return_count = (FormEditText) findViewById(R.id.return_count);
		FormEditText return_rate = (FormEditText) findViewById(R.id.return_rate);

		// Count and unit are joined with no space, so SaleCount "12" and UnitName "pcs" show as
		// "12pcs".
		sale_amount.setText(saleCount + unitName);

		return_count.setText(returnCount);
		// The rate goes through normalizeMoney, falls back to "0" when that gives empty text, and
		// then gets a percent sign. So an empty normalized rate shows as 0%.
		return_rate.setText(StringUtil.defaultIfEmpty(StringUtil.normalizeMoney(returnRate), "0")+"%");
		// Profit and profit rate are shown only with the typeSeparator5 function permission.
		// Without it, the rate shows "-" and the profit field its empty value, while the amount
		// and return figures stay visible.
		if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){
			sale_profit.setText(saleProfit);
			sale_profit_rate.setText(StringUtil.defaultIfEmpty(StringUtil.normalizeMoney(saleProfitRate),"0")+"%");

		}
		else{
			sale_profit_rate.setText("-");
			sale_profit.showEmptyValue();
		}
		sale_amt.setText(saleAmt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sale_running:
			Intent intent = new Intent();

			String startDate = CommonUtil2.getIntentString(getIntent(),
					"StartDate");
			String endDate = CommonUtil2
					.getIntentString(getIntent(), "EndDate");
			String clientId = CommonUtil2.getIntentString(getIntent(),
					"ClientId");
			String clientName = CommonUtil2.getIntentString(getIntent(),
					"ClientName");
			String unitName = CommonUtil2
					.getIntentString(getIntent(), "UnitName");
			String branchId = CommonUtil2
					.getIntentString(getIntent(), "BranchId");
			String sobId = CommonUtil2
					.getIntentString(getIntent(), "SOBId");
			String warehouseId = CommonUtil2
					.getIntentString(getIntent(), "WarehouseId");
			// Duration is read from the header text that fillHeaderInfo set from the same extra,
			// so it carries the same string.
			TextView tv_duration = (TextView) findViewById(R.id.duration);
			String branchTxt = CommonUtil2.getIntentString(getIntent(), "BranchName");
			// Each extra the detail list reads is copied under the same key, so that screen's
			// header and query use the range and ids this screen was opened with.
			intent.putExtra("WarehouseName",CommonUtil2.getIntentString(getIntent(), "WarehouseName"));
			intent.putExtra("BranchName", branchTxt);
			intent.putExtra("ClientName", clientName);
			intent.putExtra("Duration", tv_duration.getText().toString());
			intent.putExtra("ClientId", clientId);
			intent.putExtra("StartDate", startDate);
			intent.putExtra("EndDate", endDate);
			intent.putExtra("UnitName",unitName);
			intent.putExtra("BranchId",branchId);
			intent.putExtra("SOBId",sobId);
			intent.putExtra("WarehouseId",warehouseId);

			// The target is resolved by the action name in ActivityNames, not by class.
			intent.setAction(ActivityNames.saleClientDetailListActivity);
			startActivity(intent);
			break;
		}

	}

}
