/*
 * Extends ScrollView to pass the current vertical offset to an optional listener on each touch
 * event. When a touch ends, it posts a delayed message to a ScrollHandler built around this view.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
	public interface OnScrollListener {
	    public void onScrolled(int y);
	}
	
	OnScrollListener scrollListener;
	Handler handler = new ScrollHandler(this);
	int scrollY;
	
	public CustomScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The offset is read before super handles the event, so it reflects the position before
		// this event scrolls.
		if (scrollListener != null) {
	        scrollY = this.getScrollY();
	        scrollListener.onScrolled(scrollY);
	    }
	    
	    switch (ev.getAction()) {
	        case MotionEvent.ACTION_UP:
	            // Only a finger lift posts an empty message, which the handler receives 10 ms
	            // later.
	            handler.sendMessageDelayed(handler.obtainMessage(), 10);
	            break;
	        default:
	            break;
		}
	    
	    return super.onTouchEvent(ev);
	}
	
	public void setOnScrollListener(OnScrollListener scrollListener) {
	    this.scrollListener = scrollListener;
	}
}
