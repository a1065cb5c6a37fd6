/*
 * Watches the title bar's search field. After each text change, it shows clearLayout only while
 * the text is not blank, and it removes a single quote from the input. Only onTextChanged does any
 * work; the other two callbacks are empty.
 */
package com.obbedor.app.core.views;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;

class TitleBarSearchTextWatcher implements TextWatcher {
	final TitleBarView titleBar;

	TitleBarSearchTextWatcher(TitleBarView view) {
		this.titleBar = view;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear button is visible exactly when StringUtil reports the current text not blank.
		if (StringUtil.isNotBlank(titleBar.searchEdit.getText().toString())) {
			titleBar.clearLayout.setVisibility(View.VISIBLE);
		} else {
			titleBar.clearLayout.setVisibility(View.GONE);
		}
		
		// When the text contains a single quote, the quote is dropped, e.g. a'b becomes ab; a
		// one-character text is cleared.
		if(titleBar.searchEdit.getText().toString().indexOf("'")>-1)
		{
			String betText = titleBar.searchEdit.getText().toString() ;
			// A text made only of one quote has length 1 and goes to the else branch, which clears
			// the field.
			if(betText.length()>1)
			{
				// replaceFirst removes only the first quote in this pass.
				titleBar.searchEdit.setText(betText.replaceFirst("'", ""));
				int textLen = titleBar.searchEdit.getText().length();
				// The cursor is moved to the end of the shortened text.
				if(textLen>0)
					Selection.setSelection(titleBar.searchEdit.getText(),textLen);
			}
			else
				titleBar.searchEdit.setText("");
		}
	}
}
