/*
 * Handles the messages posted by BaseTabListActivity's runnables, always acting on the current
 * tab. Message 0 shows the footer when more pages remain and hides it otherwise. Message 1 resets
 * the list and ends the pull-down refresh. Message 2 advances the page when more remain and no
 * load is running, then updates the footer. Any exception is swallowed, so a failing step leaves
 * the rest of that message undone.
 */
package com.obbedor.app.core.activity;

import android.os.Handler;
import android.os.Message;

import com.obbedor.app.core.common.LogUtil;

class TabHandler extends Handler {
	final BaseTabListActivity activity;

	TabHandler(BaseTabListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			// hasMore is read once before the switch; a tab index outside 0 to 2 leaves it false,
			// and then no branch touches any view.
			boolean hasMore = false;
			if (activity.currentTab == 0) {
				hasMore = activity.hasMore0;
			} else if (1 == activity.currentTab) {
				hasMore = activity.hasMore1;
			} else 	if (2 == activity.currentTab) {
				hasMore = activity.hasMore2;
			}
			switch (msg.what) {
			case 0:
				LogUtil.logDebug(activity.logTag, "hasNext:" + hasMore);
				if (hasMore) {
					if (activity.currentTab == 0) {
						activity.pullDownView0.showFooter();
					} else if (1 == activity.currentTab) {
						activity.pullDownView1.showFooter();
					} else 	if (2 == activity.currentTab) {
						activity.pullDownView2.showFooter();
					}
				} else {
					if (activity.currentTab == 0) {
						activity.pullDownView0.hideFooter();
					} else if (1 == activity.currentTab) {
						activity.pullDownView1.hideFooter();
					} else 	if (2 == activity.currentTab) {
						activity.pullDownView2.hideFooter();
					}
				}
				break;
			case 1:
				// resetList empties the list and calls onDataChanged before the refresh header is
				// told the refresh is done.
				activity.resetList();
				if (activity.currentTab == 0) {
					activity.pullDownView0.notifyRefreshDone();
				} else if (1 == activity.currentTab) {
					activity.pullDownView1.notifyRefreshDone();
				} else 	if (2 == activity.currentTab) {
					activity.pullDownView2.notifyRefreshDone();
				}
				break;
			case 2: {
				if (hasMore) {
					// advancePage checks isLoading itself as well. Whether or not the page
					// advances, the footer is shown while more pages remain.
					if(activity.isLoading==false) {
						activity.advancePage();
					}
					if (activity.currentTab == 0) {
						activity.pullDownView0.showFooter();
					} else if (1 == activity.currentTab) {
						activity.pullDownView1.showFooter();
					} else 	if (2 == activity.currentTab) {
						activity.pullDownView2.showFooter();
					}
				} else {
					if (activity.currentTab == 0) {
						activity.pullDownView0.hideFooter();
					} else if (1 == activity.currentTab) {
						activity.pullDownView1.hideFooter();
					} else 	if (2 == activity.currentTab) {
						activity.pullDownView2.hideFooter();
					}
				}
			}
			}

		} catch (Exception ex) {
		}
	}
}
