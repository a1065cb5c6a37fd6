/*
 * Clears focus from the CustomEditText when a touch lands on the watched view while the edit text
 * holds focus. Returning false lets normal touch handling continue.
 */
package com.obbedor.app.core.views;

import android.view.MotionEvent;
import android.view.View;

class CustomTouchListener implements View.OnTouchListener
{
	final CustomEditText editText;

	CustomTouchListener(CustomEditText editText)
	{
		this.editText = editText;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		if ((this.editText.isFocused()))
			this.editText.clearFocus();
		return false;
	}
}
