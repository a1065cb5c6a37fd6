/*
 * Implements all five ScrollOverListView.OnScrollOverListener callbacks by returning false,
 * without reading their events or deltas, and keeps the list view it was built for.
 */
package com.obbedor.app.core.views;

import android.view.MotionEvent;

class ScrollOverListenerAdapter implements ScrollOverListView.OnScrollOverListener {
	final ScrollOverListView scrollView;

	ScrollOverListenerAdapter(ScrollOverListView view) {
		this.scrollView = view;
	}

	@Override
	public boolean onFlingEnd(int aVelocity) {
		return false;
	}

	@Override
	public boolean onFlingStart(int aVelocity) {
		return false;
	}

	@Override
	public boolean onTouchDown(MotionEvent aEvent) {
		return false;
	}

	@Override
	public boolean onTouchMove(MotionEvent event, int aDelta) {
		return false;
	}

	@Override
	public boolean onTouchUp(MotionEvent aEvent) {
		return false;
	}

}
