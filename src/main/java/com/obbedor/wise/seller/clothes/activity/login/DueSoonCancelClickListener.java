/*
 * Continue button of the due-soon prompt built by DueSoonRunnable; it sends the owning activity on
 * to its main screen.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.content.DialogInterface;

class DueSoonCancelClickListener implements DialogInterface.OnClickListener {
	final DueSoonRunnable owner;

	DueSoonCancelClickListener(DueSoonRunnable dueSoonRunnable) {
		owner = dueSoonRunnable;
	}

	public void onClick(DialogInterface dialog, int i) {
		owner.activity.goToMainScreen();
	}
}
