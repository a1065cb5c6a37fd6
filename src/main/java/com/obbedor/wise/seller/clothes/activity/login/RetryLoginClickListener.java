/*
 * Dialog button handler that calls the activity's saveLoginState, the same step the expired
 * prompt's continue button takes.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.content.DialogInterface;

class RetryLoginClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	RetryLoginClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void onClick(DialogInterface dialog, int i) {
		activity.saveLoginState();
	}
}
