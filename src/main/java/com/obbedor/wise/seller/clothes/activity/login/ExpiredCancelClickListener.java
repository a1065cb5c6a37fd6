/*
 * Continue button of the expired-account prompt; unlike the due-soon prompts, it calls
 * saveLoginState on the activity instead of going to the main screen.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.content.DialogInterface;

class ExpiredCancelClickListener implements DialogInterface.OnClickListener {
	final ExpiredRunnable owner;

	ExpiredCancelClickListener(ExpiredRunnable expiredRunnable) {
		owner = expiredRunnable;
	}

	public void onClick(DialogInterface dialog, int i) {
		owner.activity.saveLoginState();
	}
}
