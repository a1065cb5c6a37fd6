/*
 * Opens RewardListActivity on click, building the intent from BaseActivity's static context and
 * starting it from the activity held in BaseActivity.baseAct.
 */
package com.obbedor.wise.seller.clothes.activity.dd;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

class RewardListClickListener implements View.OnClickListener {
	final DDMainActivity activity;
	RewardListClickListener(DDMainActivity cra) {
		activity = cra;
	}
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(BaseActivity.baseContext,RewardListActivity.class);
		BaseActivity.baseAct.startActivity(intent);
	}
}
