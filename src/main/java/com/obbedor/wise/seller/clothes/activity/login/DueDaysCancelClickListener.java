/*
 * Continue button of the days-until-expiry prompt: skips paying and moves the owning activity on
 * to its main screen.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.content.DialogInterface;

class DueDaysCancelClickListener implements DialogInterface.OnClickListener {
	final DueDaysRunnable owner;

	DueDaysCancelClickListener(DueDaysRunnable dueDaysRunnable) {
		owner = dueDaysRunnable;
	}

	public void onClick(DialogInterface dialog, int i) {
		owner.activity.goToMainScreen();
	}
}
