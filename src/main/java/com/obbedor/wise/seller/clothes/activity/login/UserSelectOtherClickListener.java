/*
 * Other-user button of the account list: opens the login screen with no extras and finishes the
 * list, unlike the login-time picker, which adds OtherUser.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class UserSelectOtherClickListener implements View.OnClickListener {
	final UserSelectActivity activity;

    UserSelectOtherClickListener(UserSelectActivity loginSelectUserActivity) {
		activity = loginSelectUserActivity;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction(ActivityNames.loginActivity);
		activity.startActivity(intent);
		activity.finish();
	}
}
