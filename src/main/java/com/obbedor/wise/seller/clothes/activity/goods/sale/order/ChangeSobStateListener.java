/*
 * Dialog button handler that asks the owning sale order edit activity to run changeSOBState,
 * whichever button was pressed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;

class ChangeSobStateListener implements DialogInterface.OnClickListener{
	final SaleOrderEditOrCopyAddActivity activity;
	ChangeSobStateListener(SaleOrderEditOrCopyAddActivity saleOrderEditOrCopyAddActivity) {
		this.activity = saleOrderEditOrCopyAddActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.changeSOBState();
	}
}
