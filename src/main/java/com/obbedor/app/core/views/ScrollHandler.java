/*
 * Polls a CustomScrollView's scroll position. Each message compares getScrollY with the stored
 * value; while they differ, it stores the new value and posts another message 10 ms later. Every
 * message reports the current position to the listener, so the listener's last call carries the
 * settled position.
 */
package com.obbedor.app.core.views;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	final CustomScrollView scrollView;

	ScrollHandler(CustomScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public void handleMessage(Message paramMessage) {
		int i = this.scrollView.getScrollY();
		// keep polling until the scroll position settles
		if (this.scrollView.scrollY != i) {
			this.scrollView.scrollY = i;

			this.scrollView.handler
					.sendMessageDelayed(this.scrollView.handler
							.obtainMessage(), 10L);
		}
		if (this.scrollView.scrollListener != null)
			this.scrollView.scrollListener.onScrolled(i);
	}
}
