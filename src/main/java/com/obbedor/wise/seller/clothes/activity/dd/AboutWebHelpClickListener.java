/*
 * Opens the same AboutWebActivity screen as AboutWebClickListener on click, with no extras,
 * launching it from the activity held in BaseActivity.baseAct at click time.
 */
package com.obbedor.wise.seller.clothes.activity.dd;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

class AboutWebHelpClickListener implements View.OnClickListener {
	final CheckResultActivity activity;
	AboutWebHelpClickListener(CheckResultActivity cra) {
		activity = cra;
	}
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(BaseActivity.baseContext,AboutWebActivity.class);
		BaseActivity.baseAct.startActivity(intent);
	}
}
