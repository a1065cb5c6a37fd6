/*
 * Opens OverallSearchActivity. The Intent is built on topBarView.context and started by
 * topBarView.activity, so both must be set on the top bar.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.main.OverallSearchActivity;

class OverallSearchClickListener implements View.OnClickListener {

	final MainTopBarView topBarView;
	OverallSearchClickListener(MainTopBarView mtbv){
		topBarView = mtbv;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(topBarView.context, OverallSearchActivity.class);
		topBarView.activity.startActivity(intent);
	}

}
