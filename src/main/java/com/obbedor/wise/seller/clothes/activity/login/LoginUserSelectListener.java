/*
 * Click handler that opens LoginUserSelectActivity from the login activity, asking for a result
 * with request code 100.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.content.Intent;
import android.view.View;

class LoginUserSelectListener implements View.OnClickListener {
	final LoginActivity activity;
	
	LoginUserSelectListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(this.activity, LoginUserSelectActivity.class);
		this.activity.startActivityForResult(i, 100);
	}
}
