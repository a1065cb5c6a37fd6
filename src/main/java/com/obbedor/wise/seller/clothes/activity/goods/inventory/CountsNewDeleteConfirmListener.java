package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.DialogInterface;

/**
 * Runs only when the user confirms deleting the long-pressed row.
 */
class CountsNewDeleteConfirmListener implements DialogInterface.OnClickListener {
	final CountsNewItemLongClickListener owner;

	CountsNewDeleteConfirmListener(CountsNewItemLongClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		// An int position makes this remove by index. The refresh then brings the list in line
		// with inventoryList.
		InventoryCountsNewActivity.inventoryList.remove(owner.position);
		owner.activity.refreshView();
	}
}
