/*
 * Makes numeric EditText entry easier: on gaining focus, text that is exactly "0" or "0.00" is
 * cleared, and on losing focus, empty text is set back to "0".
 */
package com.obbedor.app.core.views;

import android.view.View;
import android.widget.EditText;

class ZeroClearFocusListener implements View.OnFocusChangeListener
{
	final WarehouseItemView owner;

	ZeroClearFocusListener(WarehouseItemView warehouseItemView){
		owner = warehouseItemView;
	}

	public void onFocusChange(View paramView, boolean paramBoolean)
	{
		EditText editText = (EditText) paramView;
		// Focus is read from the view itself, not from the callback's boolean; a text such as
		// "0.0" is left as it is.
		if (paramView.hasFocus())
		{
			String str = editText.getText().toString();
			if ((str.equals("0")) || (str.equals("0.00")))
				editText.setText("");
		}
		if ((!paramView.hasFocus())
				&& (editText.getText().toString().equals("")))
			editText.setText("0");
	}
}
