/*
 * A LinearLayout that holds the drawable ids for a page indicator's background, focused dot and
 * plain dot, plus a current index and an end-of-pages listener. Each getter returns the set
 * resource or falls back to a default drawable.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obbedor.wise.seller.clothes.R;

public class PageControlView extends LinearLayout {
	private Context context;
	/**
	 * Starts at -1; nothing in this class changes it.
	 */
	private int currentIndex = -1;
	
	PageEndListener pageEndListener = null;
	/**
	 * Zero means not set; the getters then return page_select_bg, page_indicator_focused or
	 * page_indicator.
	 */
	int llbgRes = 0,focusedRes = 0,indicatorRes = 0;
	public PageControlView(Context context) {
		super(context);
		initContext(context);
	}
	
	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext(context);
	}
	
	private void initContext(Context context) {
		this.context = context;
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	public int getFacusedRes() {
		if(focusedRes == 0)
			return R.drawable.page_indicator_focused;
		else
			return this.focusedRes;
	}

	public int getIndicatorRes() {
		if(indicatorRes == 0)
			return R.drawable.page_indicator;
		else
			return indicatorRes;
	}

	public int getLlbgRes() {
		if(llbgRes == 0)
			return R.drawable.page_select_bg;
		else
			return this.llbgRes;
	}

	public void setFacusedRes(int facusedRes) {
		this.focusedRes = facusedRes;
	}
	

	public void setIndicatorRes(int indicatorRes) {
		this.indicatorRes = indicatorRes;
	}
	
	public void setLlbgRes(int llbgRes) {
		this.llbgRes = llbgRes;
	}

	public void setOnPageEndListener(PageEndListener listener) {
		pageEndListener = listener;
	}

	public interface PageEndListener {
		
	}
}
