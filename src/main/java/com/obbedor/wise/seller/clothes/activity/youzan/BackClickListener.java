/*
 * View click handler that hands back navigation to the connect activity's goBack, so that activity
 * decides what back does.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final YouZanConnectActivity activity;

	BackClickListener(YouZanConnectActivity youzanconnectactivity) {
		activity = youzanconnectactivity;
	}

	@Override
	public void onClick(View view) {
		activity.goBack();
	}
}
