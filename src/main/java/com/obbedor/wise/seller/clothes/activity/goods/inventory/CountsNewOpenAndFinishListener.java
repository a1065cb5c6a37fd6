/*
 * Moves from the new-count screen to the counts list: starts the list activity by its action name,
 * then finishes the current screen so Back does not return to it.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.app.core.common.ActivityNames;

class CountsNewOpenAndFinishListener implements DialogInterface.OnClickListener {
	final InventoryCountsNewActivity activity;

	CountsNewOpenAndFinishListener(InventoryCountsNewActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		Intent intent = new Intent();
		intent.setAction(ActivityNames.inventoryCountsListActivity);
		activity.startActivity(intent);
		activity.finish();
	}
}
