/*
 * A refresh tap only calls MerchandiseListActivity.resetStopCount(); the listener keeps no state
 * of its own.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

class MerchandiseRefreshClickListener implements View.OnClickListener {
	final MerchandiseListActivity activity;

	MerchandiseRefreshClickListener(MerchandiseListActivity m) {
		activity = m;
	}

	@Override
	public void onClick(View view) {
		activity.resetStopCount();
	}
}
