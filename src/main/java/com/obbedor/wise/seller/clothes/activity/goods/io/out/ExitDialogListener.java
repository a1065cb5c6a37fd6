/*
 * Dialog button handler that finishes the outbound add screen, whichever button index is reported.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final IOOutAddActivity activity;

	ExitDialogListener(IOOutAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
