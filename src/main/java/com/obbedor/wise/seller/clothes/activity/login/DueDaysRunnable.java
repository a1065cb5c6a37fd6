/*
 * Shows the renewal prompt with the remaining days inserted as given, pairing a pay button with a
 * continue button that goes to the main screen.
 */
package com.obbedor.wise.seller.clothes.activity.login;

class DueDaysRunnable implements Runnable {
	final String days;
	final LoginActivity activity;

	DueDaysRunnable(LoginActivity loginActivity, String s) {
		activity = loginActivity;
		days = s;
	}

	public void run() {
		activity.confirm("当前账户将于" + days + "天后到期，是否现在前去缴费?",
				"去缴费", "继续进入", new DueDaysPayClickListener(this),
				new DueDaysCancelClickListener(this));
	}
}
