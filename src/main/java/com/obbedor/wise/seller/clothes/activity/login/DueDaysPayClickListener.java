/*
 * Pay button of the days-until-expiry prompt: opens the product payment screen, using the shared
 * BaseActivity.baseAct as the intent's package context and starting it from the owning login
 * activity.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.activity.pay.ProductPayActivity;

class DueDaysPayClickListener implements DialogInterface.OnClickListener {
	final DueDaysRunnable owner;

	DueDaysPayClickListener(DueDaysRunnable dueDaysRunnable) {
		owner = dueDaysRunnable;
	}

	public void onClick(DialogInterface dialog, int i) {
		Intent intent = new Intent();
		intent.setClass(BaseActivity.baseAct,
				ProductPayActivity.class);// 去缴费
		owner.activity.startActivity(intent);
	}
}
