/*
 * Shows a long toast on the UI thread reporting a failed SDK authorization, built from the
 * ErrorMsg code and message; SalePayAuthCallback posts it from onAuthFail.
 */
package com.obbedor.wise.seller.clothes.activity.salepay;

import android.widget.Toast;

import com.torderel.cashbox.minisdk.model.ErrorMsg;

class AuthFailToastRunnable implements Runnable {
	final SalePayAuthCallback callback;
	final ErrorMsg error;

	AuthFailToastRunnable(SalePayAuthCallback callback, ErrorMsg paramErrorMsg) {
		this.callback = callback;
		error = paramErrorMsg;
	}

	@Override
	public void run() {
		// The literal 1 passed as duration is the value of Toast.LENGTH_LONG.
		Toast.makeText(callback.activity.getApplicationContext(),
				"签到失败:" + error.getErrorCode() + " ," + error.getErrorMsg(),
				1).show();
	}
}
