/*
 * Click handler that opens DDMainActivity, using the MainTopBarView's activity both to build the
 * Intent and to start it.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.dd.DDMainActivity;

class DDMainClickListener implements View.OnClickListener {

	final MainTopBarView topBarView;
	DDMainClickListener(MainTopBarView mtbv){
		topBarView = mtbv;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(topBarView.activity, DDMainActivity.class);
		topBarView.activity.startActivity(intent);
	}

}
