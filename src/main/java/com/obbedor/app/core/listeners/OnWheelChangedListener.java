package com.obbedor.app.core.listeners;

import com.obbedor.app.core.views.WheelView;

/**
 * 滚屏改变 listener
 * 
 */

public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
