/*
 * Dialog button handler that asks the detail screen's ioBusiness requester to write back the
 * outbound bill identified by activity.ioId.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.DialogInterface;

import org.json.JSONException;

class DeleteBillDialogListener implements DialogInterface.OnClickListener {
	final IOOutDetailActivity activity;

	DeleteBillDialogListener(IOOutDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.ioBusiness.writeBackIOOut(activity.ioId);
		} catch (JSONException e) {
			// A JSONException from writeBackIOOut is only printed, so the user sees no message.
			e.printStackTrace();
		}
	}
}
