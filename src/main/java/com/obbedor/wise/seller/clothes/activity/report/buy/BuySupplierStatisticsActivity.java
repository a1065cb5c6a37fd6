/*
 * Displays a supplier's purchase totals, all taken from the launching intent, and leads on to that
 * supplier's bill list. onCreate sets the layout, then initViews sets the title, registers the
 * buy_running click and fills the header and statistics fields. No network request is made here.
 * The buy_running button copies the filter extras, plus the duration text now shown, into an
 * intent for buySupplierDetailListActivity.
 */
package com.obbedor.wise.seller.clothes.activity.report.buy;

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

public class BuySupplierStatisticsActivity extends BaseActivity implements View.OnClickListener {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every view lookup depends on it.
		setContentView(R.layout.buy_supplier_statistics);
		initViews();
	}
	
	private void initViews(){
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("供应商进货统计");
		
        // buy_running is the only view wired to this activity's onClick.
        findViewById(R.id.buy_running).setOnClickListener(this);
        
        bindHeaderViews();
        bindStatisticsViews();
	}

	private void bindHeaderViews() {
		String supplierName = CommonUtil2.getIntentString(getIntent(), "SupplierName");
		String duration = CommonUtil2.getIntentString(getIntent(), "Duration");
		
		TextView tv = (TextView)findViewById(R.id.supplier_name);
		TextView tv2 = (TextView)findViewById(R.id.duration);
		
		tv.setText(supplierName);
		tv2.setText(duration);
		
		String branchName = CommonUtil2.getIntentString(getIntent(),"BranchName");
		String warehouseName = CommonUtil2.getIntentString(getIntent(),"WarehouseName");
		LinearLayout branchLL = (LinearLayout)findViewById(R.id.branchLL);
		TextView tv3 = (TextView)findViewById(R.id.branch);
		TextView tv4 = (TextView)findViewById(R.id.warehousename);
		
		// Uses the same three-way layout as the bill list. Type 42 with a system-branch session
		// shows branch and warehouse with all-stores or all-warehouses fallbacks, type 43 hides
		// both rows, and any other type hides only the branch row.
		if(CommonUtil2.getProductType() == 42 && 
				UserSession.getInstance().isSysBranch()){
			
			branchLL.setVisibility(View.VISIBLE);
			
			if(StringUtil.isNotBlank(branchName)){
				tv3.setText(branchName);
			}else{
				tv3.setText("全部门店");
			}
			
			if(StringUtil.isNotBlank(warehouseName))
				tv4.setText(warehouseName);
			else
				tv4.setText("全部仓库");
		}else if(43 == CommonUtil2.getProductType()){
			
			findViewById(R.id.warehousenameLL).setVisibility(View.GONE);
			branchLL.setVisibility(View.GONE);
			
		}else{
			branchLL.setVisibility(View.GONE);
			if(StringUtil.isNotBlank(warehouseName))
				tv4.setText(warehouseName);
			else 
				tv4.setText("全部仓库");
		}
		
	}

	private void bindStatisticsViews() {
		// Counts are shown as received, with the unit name appended directly; a BuyCount of "12"
		// with UnitName "pcs" displays "12pcs".
		String buyCount = CommonUtil2.getIntentString(getIntent(), "BuyCount");//进货数量
		String buyAmt = CommonUtil2.getIntentString(getIntent(), "BuyAmt");//进货金额
		
		String unitName = CommonUtil2.getIntentString(getIntent(), "UnitName");
		String buyTotal = CommonUtil2.getIntentString(getIntent(), "BuyTotal");
		
		String buyReturnAmount = CommonUtil2.getIntentString(getIntent(), "BuyReturnAmount");//退货数量
		String buyReturnRate = CommonUtil2.getIntentString(getIntent(), "BuyReturnRate");//退货率
		
		FormEditText cost_total = (FormEditText) findViewById(R.id.buy_amount);//进货数量
		FormEditText buy_total = (FormEditText) findViewById(R.id.buy_amt);//进货金额
		FormEditText return_amount = (FormEditText) findViewById(R.id.return_count);//退货数量
		FormEditText return_rate = (FormEditText) findViewById(R.id.return_rate);//退货率
		
		cost_total.setText(buyCount + unitName);
		buy_total.setText(buyAmt);
		return_amount.setText(buyReturnAmount + unitName);
		
		// The rate goes through normalizeMoney and falls back to "0" when the result is empty, so
		// a missing BuyReturnRate extra displays "0%".
		buyReturnRate = StringUtil.defaultIfEmpty(StringUtil.normalizeMoney(buyReturnRate), "0");
		return_rate.setText(buyReturnRate+"%");
		
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		// Forwards every filter the bill list reads for its query and its header, taken unchanged
		// from this screen's intent.
		case R.id.buy_running : 
			Intent intent = new Intent();
			String startDate = CommonUtil2.getIntentString(getIntent(),"StartDate");
			String endDate = CommonUtil2.getIntentString(getIntent(),"EndDate");
			String supplierId = CommonUtil2.getIntentString(getIntent(),"SupplierId");
			String supplierName = CommonUtil2.getIntentString(getIntent(),"SupplierName");
			String unitName = CommonUtil2.getIntentString(getIntent(),"UnitName");
			String contactId = CommonUtil2.getIntentString(getIntent(),"ContactId");
			String warehouseId = CommonUtil2.getIntentString(getIntent(),"WarehouseId");
			String branchId = CommonUtil2.getIntentString(getIntent(),"BranchId");
			String sobId= CommonUtil2.getIntentString(getIntent(),"SOBId");
			String branchName = CommonUtil2.getIntentString(getIntent(),"BranchName");
			String warehouseName = CommonUtil2.getIntentString(getIntent(),"WarehouseName");
			
			// Duration is taken from the label set in bindHeaderViews rather than straight from
			// the intent extra.
			TextView durationTv = (TextView)findViewById(R.id.duration);
			
			intent.putExtra("WarehouseName",warehouseName);
			intent.putExtra("BranchName",branchName);
			intent.putExtra("SupplierName",supplierName);
			intent.putExtra("Duration",durationTv.getText().toString());
			intent.putExtra("SupplierId",supplierId);
			intent.putExtra("StartDate",startDate);
			intent.putExtra("EndDate",endDate);
			intent.putExtra("UnitName", unitName);
			intent.putExtra("BranchId", branchId);
			intent.putExtra("ContactId", contactId);
			intent.putExtra("WarehouseId", warehouseId);
			intent.putExtra("SOBId", sobId);
			
	    	// The target screen is resolved by its action name.
	    	intent.setAction(ActivityNames.buySupplierDetailListActivity);
	    	startActivity(intent);
			break;
		}
	}
}
