/*
 * Marks the activity as refreshing, sends message 1 with a timestamped text to its message
 * handler, and asks its refreshing handler for message 0 one second later.
 */
package com.obbedor.app.core.activity;

import android.os.Message;

class ListRefreshRunnable implements Runnable {
    final BaseListActivity activity;
    ListRefreshRunnable(BaseListActivity activity)
    {
        this.activity = activity;
    }
	@Override
	public void run() {
		activity.isRefreshing = true;
		Message msg = activity.messageHandler.obtainMessage(1);
		msg.obj = "After refresh " + System.currentTimeMillis();
		activity.refreshingHandler.sendEmptyMessageDelayed(0, 1000);
		msg.sendToTarget();
	}
}
