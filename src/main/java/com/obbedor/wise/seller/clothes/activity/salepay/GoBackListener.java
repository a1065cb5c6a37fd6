/*
 * Dialog button handler for the alert raised by the page's setPayFaild bridge call; it calls
 * goBack on the outer activity, so the result with IsPaySuccess is set before finishing.
 */
package com.obbedor.wise.seller.clothes.activity.salepay;

import android.content.DialogInterface;

class GoBackListener implements DialogInterface.OnClickListener {
	final SalePayCodeActivity.SysClientJsImpl impl;

	GoBackListener(SalePayCodeActivity.SysClientJsImpl impl) {
		this.impl = impl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		impl.activity.goBack();
	}
}
