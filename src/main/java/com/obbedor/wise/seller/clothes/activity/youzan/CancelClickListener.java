/*
 * Dialog click handler with an empty body, used as the cancel action of the first-relation notice
 * so no product selection opens.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final MerchandiseListHandler handler;

	CancelClickListener(MerchandiseListHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dailogInterface, int which) {

	}
}
