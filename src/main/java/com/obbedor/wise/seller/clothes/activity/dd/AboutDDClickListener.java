/*
 * Opens AboutDDActivity when the bound view is clicked, building and starting the intent through
 * BaseActivity's static context and activity fields.
 */
package com.obbedor.wise.seller.clothes.activity.dd;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

class AboutDDClickListener implements View.OnClickListener {
	final DDMainActivity activity;
	AboutDDClickListener(DDMainActivity cra) {
		activity = cra;
	}
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(BaseActivity.baseContext,AboutDDActivity.class);
		BaseActivity.baseAct.startActivity(intent);
	}
}
