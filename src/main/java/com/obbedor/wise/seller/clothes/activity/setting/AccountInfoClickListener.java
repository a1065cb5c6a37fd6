/*
 * Handles a click on the account-info entry: when LoginActivity.login_flag is false it opens
 * OrderListActivity, and when it is true it shows a short toast saying a demo account cannot view
 * payment records.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;
import com.obbedor.wise.seller.clothes.activity.pay.OrderListActivity;

/**
 * 账户信息
 * 
 */

class AccountInfoClickListener implements View.OnClickListener {

	final AccountInfoActivity activity;

	AccountInfoClickListener(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (LoginActivity.login_flag == false) {
			Intent intent = new Intent();
			// The intent is built on BaseActivity.baseAct but is launched through the activity
			// held by this listener.
			intent.setClass(BaseActivity.baseAct, OrderListActivity.class);
			activity.startActivity(intent);
		} else if (LoginActivity.login_flag == false) {
			Toast.makeText(BaseActivity.baseAct, "对不起，您无权操作该功能", Toast.LENGTH_SHORT)
					.show();
		} else if (LoginActivity.login_flag == true) {
			Toast.makeText(BaseActivity.baseAct, "当前为演示帐号，不能查看缴费记录",
					Toast.LENGTH_SHORT).show();
		}

	}
}
