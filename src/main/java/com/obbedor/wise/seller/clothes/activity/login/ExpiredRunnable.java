/*
 * Builds and shows the expired-account prompt, with a pay button and a continue button that saves
 * the login state.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.response.UserSession;

class ExpiredRunnable implements Runnable {
	final String expireDate;
	final LoginActivity activity;

	ExpiredRunnable(LoginActivity loginActivity, String s) {
		activity = loginActivity;
		expireDate = s;
	}

	public void run() {
		String alertMessage = "当前账户已到期，"
				+ CommonUtil2.getRenewalTip();
		// Only paying users get the message that names the stored expiry date; other users keep
		// the generic text, and both versions end with the renewal tip.
		if (UserSession.getInstance().isPay()) {
			alertMessage = "当前账户已于" + "\"" + expireDate + "\" 到期，"
					+ CommonUtil2.getRenewalTip();
		}

		activity.confirm(alertMessage, "去缴费", "继续进入",
				new ExpiredPayClickListener(this), new ExpiredCancelClickListener(this));
	}
}
