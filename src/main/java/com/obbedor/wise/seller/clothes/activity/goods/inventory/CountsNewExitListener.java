/*
 * Finishes the new-count activity when the dialog button it is attached to is clicked, with no
 * other work.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.DialogInterface;

class CountsNewExitListener implements DialogInterface.OnClickListener {
	final InventoryCountsNewActivity activity;

	CountsNewExitListener(InventoryCountsNewActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		activity.finish();
	}
}
