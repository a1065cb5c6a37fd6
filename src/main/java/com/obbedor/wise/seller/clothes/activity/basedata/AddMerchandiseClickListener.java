/*
 * Handles the add-merchandise tap for MerchandiseListActivity. When
 * CommonUtil2.isServiceAvailable() is true, it shows the activity's pay dialog with false.
 * Otherwise it opens MerchandiseSaveActivity with string extras for an add.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class AddMerchandiseClickListener implements View.OnClickListener {
	final MerchandiseListActivity activity;

	AddMerchandiseClickListener(MerchandiseListActivity m) {
		activity = m;
	}

	@Override
	public void onClick(View arg0) {
		if (CommonUtil2.isServiceAvailable()) {
			activity.showPayDialog(false);
		} else {
			Intent intent = new Intent(activity, MerchandiseSaveActivity.class);
			intent.putExtra("classType", "AddMerchandise");
			intent.putExtra("FromType", "NotFromAddProduct");
			activity.startActivity(intent);
		}
	}
}
