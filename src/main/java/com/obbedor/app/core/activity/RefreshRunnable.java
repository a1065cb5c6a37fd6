/*
 * Sets the activity's refreshing flag, schedules message 0 on refreshingHandler after 1000 ms, and
 * sends message 1 so TabHandler resets the list. TabHandler never reads the timestamp text put in
 * obj.
 */
package com.obbedor.app.core.activity;

import android.os.Message;

class RefreshRunnable implements Runnable {
	final BaseTabListActivity activity;

	RefreshRunnable(BaseTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.isRefreshing = true;
		Message msg = activity.messageHandler.obtainMessage(1);
		activity.refreshingHandler.sendEmptyMessageDelayed(0, 1000);

		msg.obj = "After refresh " + System.currentTimeMillis();
		msg.sendToTarget(); // call refresh
	}
}
