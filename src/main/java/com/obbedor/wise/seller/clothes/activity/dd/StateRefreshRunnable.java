/*
 * Asks the CheckStateActivity's requestHelper to check the process state for its requestId,
 * logging a JSONException instead of passing it on.
 */
package com.obbedor.wise.seller.clothes.activity.dd;

import org.json.JSONException;

class StateRefreshRunnable implements Runnable {
	final StateRefreshTask task;
	StateRefreshRunnable(StateRefreshTask srt) {
		task = srt;
	}

	public void run() {
		try {
			task.activity.requestHelper.checkStateProcess(task.activity.requestId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
