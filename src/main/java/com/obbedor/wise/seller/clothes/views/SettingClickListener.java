/*
 * Opens SettingActivity, building the Intent on topBarView.context and starting it from
 * topBarView.activity.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.setting.SettingActivity;

class SettingClickListener implements View.OnClickListener {

	final MainTopBarView topBarView;
	
	SettingClickListener(MainTopBarView mtbv){
		topBarView = mtbv;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(topBarView.context, SettingActivity.class);
		topBarView.activity.startActivity(intent);
	}

}
