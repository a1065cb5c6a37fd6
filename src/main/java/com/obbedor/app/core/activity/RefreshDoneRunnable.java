/*
 * Sends message code 0 to BaseListActivity.messageHandler, which handles it on the handler's own
 * thread.
 */
package com.obbedor.app.core.activity;

class RefreshDoneRunnable implements Runnable {
    final BaseListActivity activity;
    RefreshDoneRunnable(BaseListActivity activity)
    {
        this.activity = activity;
    }
	@Override
	public void run() {
		activity.messageHandler.obtainMessage(0).sendToTarget();
	}
}
