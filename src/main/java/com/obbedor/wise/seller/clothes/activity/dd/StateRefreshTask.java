/*
 * Runs on the Timer's thread and hands each refresh to the activity's UI thread through a
 * StateRefreshRunnable.
 */
package com.obbedor.wise.seller.clothes.activity.dd;

import java.util.TimerTask;

class StateRefreshTask extends TimerTask {
	final CheckStateActivity activity;
	StateRefreshTask(CheckStateActivity ca) {
		activity = ca;
	}

	public void run() {
		activity.runOnUiThread(new StateRefreshRunnable(this));
	}
}
