/*
 * Dialog button handler for the alert shown when the sign request fails; it ends
 * SalePayCodeActivity through goBack, so the caller still receives the IsPaySuccess extra.
 */
package com.obbedor.wise.seller.clothes.activity.salepay;

import android.content.DialogInterface;

class GoBackDialogListener implements DialogInterface.OnClickListener {
	final SalePayCodeActivity activity;

	GoBackDialogListener(SalePayCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.goBack();
	}
}
