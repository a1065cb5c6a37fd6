/*
 * Dialog button handler that builds the intent with the static BaseActivity.baseAct as context,
 * starts ProductPayActivity from the held activity, and then finishes baseAct.
 */
package com.obbedor.app.core.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.wise.seller.clothes.activity.pay.ProductPayActivity;

class PayAndFinishListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	PayAndFinishListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(BaseActivity.baseAct, ProductPayActivity.class);
		activity.startActivity(intent);
		BaseActivity.baseAct.finish();
	}
}
