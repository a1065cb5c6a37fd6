/*
 * Drops focus from the bound field on any touch, and returns false so the touch is still handled
 * as usual.
 */
package com.obbedor.app.core.views;

import android.view.MotionEvent;
import android.view.View;

class ClearFocusTouchListener implements View.OnTouchListener{
	final FormEditCanRunText view;
	ClearFocusTouchListener(FormEditCanRunText view2) {
		super();
		view = view2;
	}
	@Override
	public boolean onTouch(final View paramView, final MotionEvent paramMotionEvent) {
		if( view.isFocused() ){
			view.clearFocus();
		}
		return false;
	}
}
