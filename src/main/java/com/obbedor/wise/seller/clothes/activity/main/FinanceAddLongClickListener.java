/*
 * Handles long presses on the finance grid. It maps the position through menuIds to an id, checks
 * CommonUtil2.hasMenuField for permAdd, then either calls showPayDialog(false) when
 * isServiceAvailable() is true or starts an add screen. Three ids share ReceiveAddActivity and are
 * told apart only by the integer "pay_type" extra (1, 2 or 3). The others start their own screens
 * with no extras.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.activity.bank.AccountTransferSaveActivity;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.IncomeAndPayProjectSaveActivity;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.IncomeAndPaySaveActivity;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.ReceiveAddActivity;

import java.util.List;

class FinanceAddLongClickListener implements AdapterView.OnItemLongClickListener {
    
    final CustomMainActivity activity;
    final List menuIds;
    
    FinanceAddLongClickListener(CustomMainActivity customActivity, List list) {
        super();
        activity = customActivity;
        menuIds = list;

    }

	@Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,int i, long l){
		boolean result = false;
        Intent intent = new Intent();
        // A null element matches no constant below and yields false; a non-String element or an
        // out-of-range position throws.
        String menuId = (String) menuIds.get(i);

        if(BaseActivity.receiveMenuId.equals(menuId)){
			//新增收款单
			if(CommonUtil2.hasMenuField(BaseActivity.receiveMenuId,CommonUtil2.permAdd)){
				
				// The same gate as the other branches: true shows the dialog instead of opening
				// the form, and the press still counts as handled.
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							ReceiveAddActivity.class);
					// Receive, pay and express-fee entries all open ReceiveAddActivity; for
					// example a long press on the payMenuId entry sends pay_type 2, and the
					// expressReceiveMenuId entry sends 3.
					intent.putExtra("pay_type", 1);
					BaseActivity.baseAct.startActivity(intent);
				}
				result = true;
			}
		}else if(BaseActivity.payMenuId.equals(menuId)){
			//付款单
			if(CommonUtil2.hasMenuField(BaseActivity.payMenuId,CommonUtil2.permAdd)){
				
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							ReceiveAddActivity.class);
					intent.putExtra("pay_type", 2);
					BaseActivity.baseAct.startActivity(intent);
				}
				result = true;
			}
		}else if(BaseActivity.expressReceiveMenuId.equals(menuId)){
			//新增快递费
			if(CommonUtil2.hasMenuField(BaseActivity.expressReceiveMenuId,CommonUtil2.permAdd)){
				
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							ReceiveAddActivity.class);
					intent.putExtra("pay_type", 3);
					BaseActivity.baseAct.startActivity(intent);
				}
				result = true;
			}
		}else if(BaseActivity.incomeAndPayMenuId.equals(menuId)){
			//新增收支单
			if(CommonUtil2.hasMenuField(BaseActivity.incomeAndPayMenuId,CommonUtil2.permAdd)){
				
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							IncomeAndPaySaveActivity.class);
					BaseActivity.baseAct.startActivity(intent);
				}
				result = true;
			}
		}else if(BaseActivity.incomeAndPayProjectMenuId.equals(menuId)){
			//新增收支项目
			if(CommonUtil2.hasMenuField(BaseActivity.incomeAndPayProjectMenuId,CommonUtil2.permAdd)){
				
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							IncomeAndPayProjectSaveActivity.class);
					BaseActivity.baseAct.startActivity(intent);
				}
				result = true;
			}
		}else if(BaseActivity.accountTransMenuId.equals(menuId)){
			//新增账户转账
			if(CommonUtil2.hasMenuField(BaseActivity.accountTransMenuId,CommonUtil2.permAdd)){
				
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							AccountTransferSaveActivity.class);
					BaseActivity.baseAct.startActivity(intent);
				}
				result = true;
			}
		}
        // True only when an id matched and its permAdd check passed, whichever of the two paths
        // then ran.
        return result;
    }
}
