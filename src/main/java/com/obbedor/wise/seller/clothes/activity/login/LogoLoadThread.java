/*
 * Downloads an image on a background thread and saves it under the current login name plus
 * _Circle_LOGO, for example amy_Circle_LOGO; the debug log is written only after the download call
 * returns.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.response.UserSession;

class LogoLoadThread extends Thread {
	final String message;
	final LoginActivity activity;

	LogoLoadThread(LoginActivity loginActivity, String s) {
		activity = loginActivity;
		message = s;
	}

	public void run() {
		// 获取圈子LOGO
		activity.loginHelper.downloadImage(message,
				UserSession.getInstance().getUserLoginName()
						+ "_Circle_LOGO");
		LogUtil.logDebug(activity.logTag, "load thread is start");
	}
}
