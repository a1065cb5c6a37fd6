/*
 * Handles taps on the report grid by mapping the tapped position through menuIds to an id and
 * starting one of five report activities via BaseActivity.baseAct. There is no permission check
 * and no extra. Blank ids return early, and an id matching none of the five constants leaves the
 * tap without effect.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.activity.report.busistate.BusiStateReportActivity;
import com.obbedor.wise.seller.clothes.activity.report.buy.BuyReportActivity;
import com.obbedor.wise.seller.clothes.activity.report.employeesale.EmployeeSaleReportActivity;
import com.obbedor.wise.seller.clothes.activity.report.profit.ProfitReportActivity;
import com.obbedor.wise.seller.clothes.activity.report.sale.SaleReportActivity;

import java.util.List;

class ReportClickListener implements AdapterView.OnItemClickListener {
    
    final CustomMainActivity activity;
    final List menuIds;

    ReportClickListener(CustomMainActivity customActivity, List list) {
        super();
        activity = customActivity;
        menuIds = list;
    }

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		// The list index must line up with adapter positions; a wrong size or a non-String element
		// throws here.
		String menuId = (String) menuIds.get(i);
		// Ends the tap when StringUtil.isNotBlank rejects the id, so later branches never see it.
		if(!StringUtil.isNotBlank(menuId))
			return ;
		Intent intent = new Intent();
        // The constants are compared in order and the first match wins; each branch starts a
        // different report screen with no extras.
        if(BaseActivity.saleReportMenuId.equals(menuId)){
			intent.setClass(BaseActivity.baseContext, SaleReportActivity.class);
			BaseActivity.baseAct.startActivity(intent);
		}else if(BaseActivity.buyReportMenuId.equals(menuId)){
			intent.setClass(BaseActivity.baseContext, BuyReportActivity.class);
			BaseActivity.baseAct.startActivity(intent);
		}else if(BaseActivity.employeeReportMenuId.equals(menuId)){
			intent.setClass(BaseActivity.baseContext, EmployeeSaleReportActivity.class);
			BaseActivity.baseAct.startActivity(intent);
		}else if(BaseActivity.profitReportMenuId.equals(menuId)){
			intent.setClass(BaseActivity.baseContext, ProfitReportActivity.class);
			BaseActivity.baseAct.startActivity(intent);
		}else if(BaseActivity.busiStatusReportMenuId.equals(menuId)){
			intent.setClass(BaseActivity.baseContext, BusiStateReportActivity.class);
			BaseActivity.baseAct.startActivity(intent);
		} 
	}
}
