/*
 * Dialog button listener that closes the SendBillActivity owning the given AlertHandler on any
 * click, whatever dialog or button triggered it.
 */
package com.obbedor.wise.seller.clothes.activity.share;

import android.content.DialogInterface;

class AlertConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final SendBillActivity.AlertHandler resultHandler;

	AlertConfirmListener(SendBillActivity.AlertHandler handler) {
		resultHandler = handler;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		resultHandler.outerActivity.finish();
	}

}
