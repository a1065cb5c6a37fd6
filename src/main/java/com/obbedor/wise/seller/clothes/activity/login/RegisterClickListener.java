/*
 * Opens the registration screen with an explicit intent, leaving the login activity underneath so
 * that back returns to it.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.register.RegisterActivity;

class RegisterClickListener implements View.OnClickListener {
	final LoginActivity activity;

	RegisterClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(activity,RegisterActivity.class);
		activity.startActivity(intent);
	}
}
