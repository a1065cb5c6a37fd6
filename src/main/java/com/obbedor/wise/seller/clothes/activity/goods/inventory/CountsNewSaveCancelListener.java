/*
 * Empty handler for the save dialog's cancel button; it leaves takingStatus at the value the save
 * click already set.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.DialogInterface;

class CountsNewSaveCancelListener implements DialogInterface.OnClickListener {
	final CountsNewSaveClickListener owner;

	CountsNewSaveCancelListener(CountsNewSaveClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface noDialogInterface, int noI) {
	}
}
