/*
 * Click listener for the title bar's share button, holding the SendBillActivity it was created
 * for.
 */
package com.obbedor.wise.seller.clothes.activity.share;

import android.view.View;

class SendBillClickListener implements View.OnClickListener {
	final SendBillActivity activity;

	SendBillClickListener(SendBillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
	}

}
