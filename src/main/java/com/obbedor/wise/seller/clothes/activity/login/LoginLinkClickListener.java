/*
 * Opens the forgot-password screen through an implicit intent whose action is
 * ActivityNames.forgetPasswordActivity, leaving the login activity on the back stack.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class LoginLinkClickListener implements View.OnClickListener {
	final LoginActivity activity;

    LoginLinkClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction(ActivityNames.forgetPasswordActivity);
		activity.startActivity(intent);
	}
}
