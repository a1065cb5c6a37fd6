/*
 * Drives a list screen's pull-down view from handler messages. Message 0 shows or hides the footer
 * by whether more pages remain, 1 reloads the data and ends the refresh, and 2 asks for the next
 * page when more remain and no load is running. Any exception is swallowed.
 */
package com.obbedor.app.core.activity;

import android.os.Handler;
import android.os.Message;

import com.obbedor.app.core.common.LogUtil;

class BaseListHandler extends Handler {
	final BaseListActivity activity;

	BaseListHandler(BaseListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 0:
				LogUtil.logDebug(activity.logTag, "hasNext:" + activity.hasMore);
				if (activity.hasMore) {
					activity.pullDownView.showFooter();
				} else {
					activity.pullDownView.hideFooter();
				}
				break;
			case 1:
				activity.reloadData();
				activity.pullDownView.notifyRefreshDone();
				break;
			case 2:
				if (activity.hasMore) {
					if(activity.loading==false) {
						activity.loadNextPage();
					}
					activity.pullDownView.showFooter();
				} else {
					activity.pullDownView.hideFooter();
				}
			}

		} catch (Exception ex) {
		}
	}
}
