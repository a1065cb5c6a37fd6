/*
 * Opens AboutWebActivity on click, building the intent from BaseActivity's static context and
 * starting it from whatever activity BaseActivity.baseAct holds at click time.
 */
package com.obbedor.wise.seller.clothes.activity.dd;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

class AboutWebClickListener implements View.OnClickListener {
	final CheckResultActivity activity;
	AboutWebClickListener(CheckResultActivity cra) {
		activity = cra;
	}
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(BaseActivity.baseContext,AboutWebActivity.class);
		BaseActivity.baseAct.startActivity(intent);
	}
}
