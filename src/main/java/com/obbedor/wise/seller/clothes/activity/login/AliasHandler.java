/*
 * Handles message 1001 by re-sending the alias string carried in obj to the push library, with no
 * tags, and reports the outcome to the activity's tagAliasCallback.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光注册alias失败（code 6002）后重新设置alias
 * 
 */
class AliasHandler extends Handler {
	final LoginActivity activity;

	AliasHandler(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
			JPushInterface.setAliasAndTags(
					activity.getApplicationContext(), (String) msg.obj, null,
					activity.tagAliasCallback);
			break;
		}
	}
}
