/*
 * Handles the push library's alias result. Code 0 records that the alias is set. Code 6002
 * re-sends the alias through the activity's messageHandler as message 1001 after 60000 ms, but
 * only while the app is in the foreground.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.os.Message;

import cn.jpush.android.api.TagAliasCallback;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;

import java.util.Set;

class TagAliasResultCallback implements TagAliasCallback {
	final LoginActivity activity;

	TagAliasResultCallback(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void gotResult(int i, String s, Set set) {
		switch (i) {
		case 6002:// 连接超时
			if (JoyinWiseApplication.isForeground()) {
				Message message = activity.messageHandler.obtainMessage(1001,
						s);
				activity.messageHandler.sendMessageDelayed(message, 60000);
			}
			break;
		case 0:
			CommonUtil.saveAliasFlag(activity, true);
		}
	}
}
