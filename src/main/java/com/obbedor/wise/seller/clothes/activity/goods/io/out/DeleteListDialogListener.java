/*
 * Dialog button handler that writes back one outbound bill from the list screen, using the bill id
 * captured when the dialog was built.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.DialogInterface;

import org.json.JSONException;

class DeleteListDialogListener implements DialogInterface.OnClickListener {
	final IOOutListActivity activity;
	/**
	 * Fixed at construction, so each confirmation dialog needs its own listener for the row it
	 * refers to.
	 */
	final String billId;

	DeleteListDialogListener(IOOutListActivity activity, String billId) {
		this.activity = activity;
		this.billId = billId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.ioOutRequester.writeBackIOOut(billId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
