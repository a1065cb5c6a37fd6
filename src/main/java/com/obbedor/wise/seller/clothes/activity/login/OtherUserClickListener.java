/*
 * Other-user button of the login-time picker: opens the login screen with the OtherUser extra set
 * to true, then finishes the picker so it leaves the back stack.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class OtherUserClickListener implements View.OnClickListener {
	final LoginUserSelectActivity activity;

    OtherUserClickListener(LoginUserSelectActivity loginSelectUserActivity) {
		activity = loginSelectUserActivity;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		//是否从选择用户页面点击其他用户登录
		intent.putExtra("OtherUser", true);
		intent.setAction(ActivityNames.loginActivity);
		activity.startActivity(intent);
		activity.finish();
	}
}
