/*
 * Caps the text of a CodeFormEditText's value field at maxLength while the user types. On each
 * change, if the field is enabled and focused and the owner's checkLength rejects the text, it
 * shows a centered short toast and cuts the text to its first maxLength characters. It then puts
 * the cursor back where it was, clamped to the new end.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Toast;

class CodeFormTextWatcher implements TextWatcher
{
	final int maxLength;
	final Context context;
	final CodeFormEditText editText;

	CodeFormTextWatcher(CodeFormEditText paramCodeFormEditText,
			int paramInt, Context paramContext)
	{
		this.editText = paramCodeFormEditText;
		this.maxLength = paramInt;
		this.context = paramContext;
	}

	public void afterTextChanged(Editable paramEditable)
	{
	}

	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3)
	{
	}

	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3)
	{
		// Only changes made while the field is enabled and focused are checked.
		if ((!this.editText.valueEdit.isEnabled())
				|| (!this.editText.valueEdit.isFocused()))
			return;
		Editable localEditable = this.editText.valueEdit.getText();
		String str1 = String.valueOf(localEditable);
		if (!this.editText.checkLength(str1, this.maxLength))
		{
			Toast toast = Toast.makeText(this.context, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// The cursor is read before setText replaces the text; e.g. with maxLength 5 and the
			// cursor at 7 in a 7-character text, the cut text has length 5, so the cursor moves to
			// 5.
			int j = Selection.getSelectionEnd(localEditable);
			String str2 = localEditable.toString();
			String str3 = str2.substring(0, this.maxLength);
			this.editText.valueEdit.setText(str3);
			Editable localEditable2 = this.editText.valueEdit.getText();
			int k = localEditable2.length();
			if (j > k)
				j = localEditable2.length();
			Selection.setSelection(localEditable2, j);
		}
	}
}
