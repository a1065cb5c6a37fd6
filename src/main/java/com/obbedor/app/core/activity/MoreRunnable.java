/*
 * Runnable that sends message 2 to messageHandler, where TabHandler advances the current tab's
 * page when more remain.
 */
package com.obbedor.app.core.activity;

import android.os.Message;

class MoreRunnable implements Runnable {
	final BaseTabListActivity activity;

	MoreRunnable(BaseTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = activity.messageHandler.obtainMessage(2);
		msg.sendToTarget(); // call next page
	}
}
