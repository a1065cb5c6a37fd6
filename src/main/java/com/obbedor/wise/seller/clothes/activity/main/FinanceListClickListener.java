/*
 * Handles plain taps on the finance grid by mapping the tapped position to a menu id and opening
 * the matching list screen through BaseActivity.baseAct. Unlike the long-press listeners, it makes
 * no permAdd check and no isServiceAvailable call. The three receive and pay entries share
 * ReceivePayListActivity and differ only by "pay_type". An id that matches nothing, or a blank
 * one, leaves the tap with no effect.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.activity.bank.AccountTransferListActivity;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.IncomeAndPayListActivity;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.IncomeAndPayProjectListActivity;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.ReceivePayListActivity;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.RunningListActivity;

import java.util.List;

class FinanceListClickListener implements AdapterView.OnItemClickListener {
    
    final CustomMainActivity activity;
    final List menuIds;

    
    FinanceListClickListener(CustomMainActivity customActivity, List list) {
        super();
        activity = customActivity;
        menuIds = list;
    }

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		// Position indexes menuIds directly; a non-String element or an out-of-range position
		// throws before the blank check runs.
		String menuId = (String) menuIds.get(i);
		// Ids that StringUtil.isNotBlank rejects end the tap here, before any Intent is built.
		if(!StringUtil.isNotBlank(menuId))
			return ;
		Intent intent = new Intent();
		if(BaseActivity.receiveMenuId.equals(menuId)){
			intent.setClass(BaseActivity.baseContext, ReceivePayListActivity.class);
			// Here the values are 0, 1 and 2 for receive, pay and express fee, while the add
			// listener sends 1, 2 and 3 to ReceiveAddActivity; each target reads its own
			// numbering.
			intent.putExtra("pay_type", 0);
			BaseActivity.baseAct.startActivity(intent);
		}else if(BaseActivity.payMenuId.equals(menuId)){
			intent.setClass(BaseActivity.baseContext, ReceivePayListActivity.class);
			intent.putExtra("pay_type", 1);
			BaseActivity.baseAct.startActivity(intent);
		}else if(BaseActivity.expressReceiveMenuId.equals(menuId)){
			intent.setClass(BaseActivity.baseContext, ReceivePayListActivity.class);
			intent.putExtra("pay_type", 2);
			BaseActivity.baseAct.startActivity(intent);
		}else if(BaseActivity.incomeAndPayMenuId.equals(menuId)){
			intent.setClass(BaseActivity.baseContext, IncomeAndPayListActivity.class);
			BaseActivity.baseAct.startActivity(intent);
		}else if(BaseActivity.incomeAndPayProjectMenuId.equals(menuId)){
			intent.setClass(BaseActivity.baseContext, IncomeAndPayProjectListActivity.class);
			BaseActivity.baseAct.startActivity(intent);
		}else if(BaseActivity.capitalDetailMenuId.equals(menuId)){
			intent.setClass(BaseActivity.baseContext, RunningListActivity.class);
			BaseActivity.baseAct.startActivity(intent);
		}else if(BaseActivity.accountTransMenuId.equals(menuId)){
			intent.setClass(BaseActivity.baseContext, AccountTransferListActivity.class);
			BaseActivity.baseAct.startActivity(intent);
		}
	}
}
