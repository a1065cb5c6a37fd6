/*
 * Dialog button handler whose click takes no action, so choosing this button changes nothing on
 * the copy-sale screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

class SaleCopyEmptyDialogListener implements DialogInterface.OnClickListener {

	final SaleCopyAddActivity activity;

	SaleCopyEmptyDialogListener(SaleCopyAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	

}
