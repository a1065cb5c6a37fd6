/*
 * Dialog button handler with no action, for buttons that need a listener but should change
 * nothing.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	EmptyClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void onClick(DialogInterface dialog, int i) {
		// 无操作
		return;
	}
}
