/*
 * Empty dialog handler that leaves the new-count activity as it was, doing nothing beyond the
 * dialog's own click handling.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.DialogInterface;

class CountsNewDismissListener implements DialogInterface.OnClickListener {
	final InventoryCountsNewActivity activity;

	CountsNewDismissListener(InventoryCountsNewActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
