/*
 * Opens ReceivePayListActivity on click with pay_type 1, launched from BaseActivity.baseAct.
 */
package com.obbedor.wise.seller.clothes.activity.dd;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.ReceivePayListActivity;

class PayListClickListener implements View.OnClickListener {
	final CheckResultActivity activity;
	PayListClickListener(CheckResultActivity cra) {
		activity = cra;
	}
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(BaseActivity.baseContext,ReceivePayListActivity.class);
		// ReceiveListClickListener opens the same list with pay_type 0, and these two values are
		// the only difference between the listeners.
		intent.putExtra("pay_type", 1);
		BaseActivity.baseAct.startActivity(intent);
	}
}
