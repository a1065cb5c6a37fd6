/*
 * Dialog button handler that closes the add-sale screen by finishing the SaleAddActivity it was
 * built with, whichever button was pressed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

class SaleAddCloseDialogListener implements android.content.DialogInterface.OnClickListener {

	final SaleAddActivity activity;

	SaleAddCloseDialogListener(SaleAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
	

}
