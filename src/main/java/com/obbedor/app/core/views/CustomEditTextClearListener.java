/*
 * Bound to one CustomEditText at construction; any view may carry it as click listener, and the
 * clicked view itself is ignored.
 */
package com.obbedor.app.core.views;

import android.view.View;

/**
 * Clears all text of the CustomEditText on click.
 */
class CustomEditTextClearListener implements View.OnClickListener
{
	final CustomEditText editText;

	CustomEditTextClearListener(CustomEditText paramCustomEditText)
	{
		this.editText = paramCustomEditText;
	}

	public void onClick(View view)
	{
		this.editText.setText("");
	}
}
