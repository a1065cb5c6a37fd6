/*
 * Opens CheckStateActivity on click with IsShowNewResult set to false.
 */
package com.obbedor.wise.seller.clothes.activity.dd;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

class CheckStateClickListener implements View.OnClickListener {
	final CheckResultActivity activity;
	CheckStateClickListener(CheckResultActivity cra) {
		activity = cra;
	}
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(BaseActivity.baseContext,CheckStateActivity.class); 
		// CheckStateHandler defaults this extra to true, so false makes the state screen finish
		// without opening CheckResultActivity.
		intent.putExtra("IsShowNewResult", false);
		BaseActivity.baseAct.startActivity(intent);
	}
}
