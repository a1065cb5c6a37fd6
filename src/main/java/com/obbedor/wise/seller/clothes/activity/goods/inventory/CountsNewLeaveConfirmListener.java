/*
 * One class serves both leave-dialog buttons: built with confirmed true it submits the count, and
 * with false it empties the shared static inventoryList and closes the screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.DialogInterface;

class CountsNewLeaveConfirmListener implements DialogInterface.OnClickListener {
	final InventoryCountsNewActivity activity;
	final boolean confirmed;

	CountsNewLeaveConfirmListener(InventoryCountsNewActivity activity, boolean confirmed) {
		this.activity = activity;
		this.confirmed = confirmed;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (confirmed) {
			activity.submitInventory();
		} else {
			// The list is static and would otherwise outlive this activity, so it is cleared
			// before finish.
			InventoryCountsNewActivity.inventoryList.clear();
			activity.finish();
		}
	}
}
