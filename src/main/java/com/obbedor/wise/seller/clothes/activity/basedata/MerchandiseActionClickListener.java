/*
 * Starts the activity registered under ActivityNames.scan for a result with request code 0, so
 * MerchandiseListActivity gets the reply in onActivityResult.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class MerchandiseActionClickListener implements View.OnClickListener {
	final MerchandiseListActivity activity;

	MerchandiseActionClickListener(MerchandiseListActivity m) {
		activity = m;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(ActivityNames.scan);
		activity.startActivityForResult(intent, 0);
	}
}
