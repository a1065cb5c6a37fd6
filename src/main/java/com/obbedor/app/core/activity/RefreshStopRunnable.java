/*
 * Sends message code 2 to BaseListActivity.messageHandler, which handles it on the handler's own
 * thread.
 */
package com.obbedor.app.core.activity;

class RefreshStopRunnable implements Runnable {
    final BaseListActivity activity;
    RefreshStopRunnable(BaseListActivity activity)
    {
        this.activity = activity;
    }
	@Override
	public void run() {
		activity.messageHandler.obtainMessage(2).sendToTarget();
	}
}
