/*
 * Runs payOrder on the UI thread once SDK authorization succeeds, posted by SalePayAuthCallback; a
 * JSONException from a missing sign field is printed and no trade starts.
 */
package com.obbedor.wise.seller.clothes.activity.salepay;

import org.json.JSONException;

class PayOrderRunnable implements Runnable {
	final SalePayAuthCallback callback;

	PayOrderRunnable(SalePayAuthCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			callback.activity.payOrder();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
