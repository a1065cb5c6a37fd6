/*
 * A ScrollView that forwards each scroll-position change to one optional listener, passing itself
 * with the new and old x and y offsets.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView{
    
    public interface ScrollViewListener {
        void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }
    
    /**
     * Holds one listener at most; setting a new one replaces it and null stops the callbacks.
     */
    private ScrollViewListener scrollListener = null;
    
    public ObservableScrollView(Context context) {
        super(context);
    }
    
    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The super call runs first so the view's own scroll handling is done before the listener
        // sees the offsets.
        super.onScrollChanged(x, y, oldx, oldy);
        if(scrollListener != null){
            scrollListener.onScrolled(this, x, y, oldx, oldy);
        }
    }
    
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }
	
}
