/*
 * Clears focus from the CodeFormEditText when a touch reaches the watched view while the edit text
 * is focused. Returning false lets the touch be handled as usual.
 */
package com.obbedor.app.core.views;

import android.view.MotionEvent;
import android.view.View;

class CodeFormTouchListener implements View.OnTouchListener
{
	final CodeFormEditText codeFormEditText;

	CodeFormTouchListener(CodeFormEditText paramCodeFormEditText)
	{
		this.codeFormEditText = paramCodeFormEditText;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		if (this.codeFormEditText.isFocused())
			this.codeFormEditText.clearFocus();
		return false;
	}
}
