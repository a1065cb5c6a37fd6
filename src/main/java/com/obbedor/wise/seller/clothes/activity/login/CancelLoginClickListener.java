/*
 * Clears the shared login_flag, which the demo login sets, and then starts the activity's normal
 * login.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

class CancelLoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	CancelLoginClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void onClick(View view) {
		BaseActivity.login_flag = false;
		activity.attemptLogin();
	}
}
