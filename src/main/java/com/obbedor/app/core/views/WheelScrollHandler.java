/*
 * Drives a WheelView from its scroller. Each message advances the scroller, scrolls the wheel by
 * the change since scrollStart, and re-sends the same message until the scroller finishes. When it
 * finishes, message 0 calls snapToItem; any other message stops scrolling.
 */
package com.obbedor.app.core.views;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler
{
	final WheelView wheel;

	WheelScrollHandler(WheelView wheel)
	{
		this.wheel = wheel;
	}

	public void handleMessage(Message paramMessage)
	{
		this.wheel.scroller.computeScrollOffset();
		int i = this.wheel.scroller.getCurrY();
		// Example: with scrollStart 200 and a current y of 180, the wheel scrolls by 20 pixels.
		int j = this.wheel.scrollStart - i;
		this.wheel.scrollStart = i;
		if (j != 0)
			this.wheel.scrollPixels(j);
		// Being less than one pixel from the final position counts as finished.
		if (Math.abs(i - this.wheel.scroller.getFinalY()) < 1L)
		{
			this.wheel.scroller.getFinalY();
			this.wheel.scroller.forceFinished(true);
		}
		if (!this.wheel.scroller.isFinished())
		{
			this.wheel.handler.sendEmptyMessage(paramMessage.what);
			return;
		}
		if (paramMessage.what == 0)
		{
			this.wheel.snapToItem();
			return;
		}
		this.wheel.stopScrolling();
	}
}
