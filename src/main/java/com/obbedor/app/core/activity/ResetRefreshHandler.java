/*
 * Handler that clears the activity's isRefreshing flag on any message, then defers to Handler's
 * default handling, which does nothing.
 */
package com.obbedor.app.core.activity;

import android.os.Handler;
import android.os.Message;

class ResetRefreshHandler extends Handler {
	final BaseActivity activity;

	ResetRefreshHandler(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.isRefreshing = false;
		super.handleMessage(msg);
	}
}
