/*
 * Shows the due-soon renewal prompt with the day count inserted as given, offering to pay or to
 * continue to the main screen.
 */
package com.obbedor.wise.seller.clothes.activity.login;

class DueSoonRunnable implements Runnable {
	final String days;
	final LoginActivity activity;

	DueSoonRunnable(LoginActivity loginActivity, String s) {
		activity = loginActivity;
		days = s;
	}

	public void run() {
		activity.confirm("当前账户将于" + days + "天后到期，是否现在前去缴费?",
				"去缴费", "继续进入", new DueSoonPayClickListener(this),
				new DueSoonCancelClickListener(this));
	}
}
