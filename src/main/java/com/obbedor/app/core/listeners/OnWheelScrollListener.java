package com.obbedor.app.core.listeners;

import com.obbedor.app.core.views.WheelView;

/**
 * 滚屏控件滚动监听接口
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.控件开始滚动
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.滚动结束
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
