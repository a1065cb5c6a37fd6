package com.obbedor.app.core.views;

import android.view.View;

/**
 * Clears all text of the CustomEditText on click.
 */
class ClearTextClickListener2 implements View.OnClickListener
{
	final CustomEditText editText;

	ClearTextClickListener2(CustomEditText paramCustomEditText)
	{
		this.editText = paramCustomEditText;
	}

	public void onClick(View view)
	{
		this.editText.setText("");
	}
}
