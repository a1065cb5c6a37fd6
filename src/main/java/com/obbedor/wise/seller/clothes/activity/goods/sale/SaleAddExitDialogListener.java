/*
 * Dialog handler that finishes the SaleAddActivity given at construction on any button, ignoring
 * which one was pressed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

class SaleAddExitDialogListener implements DialogInterface.OnClickListener {

	final SaleAddActivity activity;

	SaleAddExitDialogListener(SaleAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
	

}
