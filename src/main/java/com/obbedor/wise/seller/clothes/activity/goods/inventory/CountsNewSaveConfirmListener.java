/*
 * Confirming the save dialog submits the count through the activity reached via the save-click
 * owner.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.DialogInterface;

class CountsNewSaveConfirmListener implements DialogInterface.OnClickListener {
	final CountsNewSaveClickListener owner;

	CountsNewSaveConfirmListener(CountsNewSaveClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		owner.activity.submitInventory();
	}
}
