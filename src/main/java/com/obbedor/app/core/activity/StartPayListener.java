/*
 * Dialog button handler that opens ProductPayActivity, with the static BaseActivity.baseAct as the
 * intent's context, launched from the held activity. Unlike PayAndFinishListener, it finishes no
 * activity.
 */
package com.obbedor.app.core.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.wise.seller.clothes.activity.pay.ProductPayActivity;

class StartPayListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	StartPayListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(BaseActivity.baseAct, ProductPayActivity.class);
		activity.startActivity(intent);
	}
}
