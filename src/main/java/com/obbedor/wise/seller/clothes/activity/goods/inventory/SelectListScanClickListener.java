/*
 * Starts the scan activity named by ActivityNames.scan with request code 0, so the select-list
 * activity gets the scan back in its activity-result callback.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class SelectListScanClickListener implements View.OnClickListener {
	final MerchandiseInventorySelectListActivity activity;

	SelectListScanClickListener(MerchandiseInventorySelectListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(ActivityNames.scan);
		activity.startActivityForResult(intent, 0);
	}
}
