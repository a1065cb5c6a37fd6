/*
 * Runnable that sends message 0 to the activity's messageHandler, where TabHandler shows or hides
 * the current tab's footer.
 */
package com.obbedor.app.core.activity;

import android.os.Message;

class LoadDataRunnable implements Runnable {
	final BaseTabListActivity activity;

	LoadDataRunnable(BaseTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = activity.messageHandler.obtainMessage(0);
		msg.sendToTarget(); // call loaddata
	}
}
