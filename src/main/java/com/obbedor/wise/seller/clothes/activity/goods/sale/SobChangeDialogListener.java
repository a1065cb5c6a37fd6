/*
 * Dialog button handler that calls the add-sale activity's changeSOBState on any button, leaving
 * the state change itself to the activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

class SobChangeDialogListener implements android.content.DialogInterface.OnClickListener {

	final SaleAddActivity activity;

	SobChangeDialogListener(SaleAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.changeSOBState();
	}
	

}
