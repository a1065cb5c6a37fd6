/*
 * Opens OverallSearchActivity, building the Intent on the static BaseActivity.baseContext rather
 * than on the top bar's context, and starting it from topBarView.activity.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.activity.main.OverallSearchActivity;

class OverallSearchContextClickListener implements View.OnClickListener {

	final MainTopBarView topBarView;
	OverallSearchContextClickListener(MainTopBarView mtbv){
		topBarView = mtbv;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(BaseActivity.baseContext, OverallSearchActivity.class);
		topBarView.activity.startActivity(intent);
	}

}
