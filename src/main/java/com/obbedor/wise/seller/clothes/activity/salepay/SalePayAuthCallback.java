/*
 * Carries the SDK authorization result back onto SalePayCardActivity's UI thread: failure shows an
 * error toast, success posts payOrder. initPaySet registers it through initAppInfo.
 */
package com.obbedor.wise.seller.clothes.activity.salepay;

import android.util.Log;

import com.torderel.cashbox.minisdk.callback.IAuthCallback;
import com.torderel.cashbox.minisdk.model.ErrorMsg;

class SalePayAuthCallback implements IAuthCallback {
	final SalePayCardActivity activity;

	SalePayAuthCallback(SalePayCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAuthFail(ErrorMsg paramErrorMsg) {
		activity.runOnUiThread(new AuthFailToastRunnable(this, paramErrorMsg));
	}

	@Override
	public void onAuthSuccess() {
		Log.d(activity.TAG, "authSuccess");
		activity.runOnUiThread(new PayOrderRunnable(this));
	}
}
