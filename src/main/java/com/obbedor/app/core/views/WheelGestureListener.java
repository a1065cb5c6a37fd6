/*
 * Turns touch gestures into motion of a WheelView. A down event during scrolling stops the
 * scroller and clears pending messages. A scroll moves the wheel by the negated vertical distance.
 * A fling starts the scroller from the wheel's absolute position and sends message 0, which
 * WheelScrollHandler then keeps re-sending.
 */
package com.obbedor.app.core.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final WheelView wheel;

	WheelGestureListener(WheelView wheel)
	{
		this.wheel = wheel;
	}

	public boolean onDown(MotionEvent paramMotionEvent)
	{
		if (this.wheel.isScrolling)
		{
			this.wheel.scroller.forceFinished(true);
			this.wheel.cancelMessages();
			return true;
		}
		return false;
	}

	public boolean onFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
	{
		// Absolute position: e.g. item 3 with 40-pixel items and an offset of 5 gives 125.
		this.wheel.scrollStart = (this.wheel.scrollOffset + this.wheel.currentItem
				* this.wheel.getItemHeight());
		// A non-cyclic wheel is bounded by 0 and count times item height; a cyclic wheel by plus
		// and minus Integer.MAX_VALUE.
		int i = this.wheel.cyclic ? Integer.MAX_VALUE : this.wheel.adapter.getCount()
				* this.wheel.getItemHeight();
		int j = this.wheel.cyclic ? -i : 0;
		// The vertical velocity is negated and halved before it is given to the scroller.
		this.wheel.scroller.fling(0, this.wheel.scrollStart, 0,
				(int) -paramFloat2 / 2, 0, 0, j, i);
		this.wheel.setNextMessage(0);
		return true;
	}

	public boolean onScroll(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
	{
		this.wheel.startScrolling();
		this.wheel.scrollPixels((int) -paramFloat2);
		return true;
	}
}
