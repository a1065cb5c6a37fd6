/*
 * Click handler that empties the phone input of the LoginActivity it was built with, whatever view
 * was clicked.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.view.View;

class LoginClearListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClearListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.phoneInput.setText("");
	}
}
