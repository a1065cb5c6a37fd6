/*
 * ListView that offers every touch move to an OnScrollOverListener before scrolling itself.
 * Vertical deltas are raw screen pixels between events; a downward move at the top goes to
 * onFlingStart, an upward move at the bottom to onFlingEnd as a positive distance. When the
 * listener consumes the release, the list receives a cancel instead, so it does not finish the
 * gesture itself.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 滑到顶部或底部后仍继续拖动时通知监听器的ListView（下拉刷新、上拉加载用）
 */
public class ScrollOverListView extends ListView {

	public interface OnScrollOverListener {
		boolean onTouchDown(MotionEvent event);

		/** delta>0为向下拖动 */
		boolean onTouchMove(MotionEvent event, int delta);

		boolean onTouchUp(MotionEvent event);

		/** 列表已在顶部仍向下拉，delta为拉动距离 */
		boolean onFlingStart(int delta);

		/** 列表已在底部仍向上推，delta为推动距离 */
		boolean onFlingEnd(int delta);
	}

	private int lastY;
	private OnScrollOverListener listener = new ScrollOverListenerAdapter(this);

	public ScrollOverListView(Context context) {
		super(context);
	}

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollOverListener(OnScrollOverListener listener) {
		this.listener = listener;
	}

	/**
	 * Top means position 0 is first and its top edge is not above the list padding; with no child
	 * views only the position test applies.
	 */
	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	private boolean isAtBottom() {
		return getLastVisiblePosition() == getCount() - 1
				&& (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getListPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Raw screen Y keeps delta independent of the list's own movement; e.g. 300 then 320 gives
		// +20, a downward drag.
		int y = (int) ev.getRawY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			if (listener.onTouchDown(ev))
				return true;
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = y - lastY;
			lastY = y;
			// onTouchMove sees every move first; the top and bottom checks run only when it
			// declines.
			if (listener.onTouchMove(ev, delta)
					|| (delta > 0 && isAtTop() && listener.onFlingStart(delta))
					|| (delta < 0 && isAtBottom() && listener.onFlingEnd(-delta)))
				return true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listener.onTouchUp(ev)) {
				// The drag was taken over, so the list must not see it as a tap on a row.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
