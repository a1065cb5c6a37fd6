/*
 * Dialog button handler that finishes the sale order edit activity it was built with, whichever
 * button was pressed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;

class CloseActivityListener implements DialogInterface.OnClickListener {
	final SaleOrderEditOrCopyAddActivity activity;

	CloseActivityListener(SaleOrderEditOrCopyAddActivity saleOrderEditOrCopyAddActivity) {
		this.activity = saleOrderEditOrCopyAddActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
