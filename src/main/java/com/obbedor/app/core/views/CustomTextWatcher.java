/*
 * Enforces a length limit on a CustomEditText's inner field and can strip spaces from it while the
 * user types. Every change first updates the owner's clear button from the current text, even when
 * the field is disabled or unfocused. In an enabled, focused field, text that fails isLengthValid
 * is cut to maxLength, a centered short toast is shown, and the cursor is restored. Then, if
 * allowSpaces is false, every space is removed, a toast is shown, and the cursor is placed where
 * the first space was.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil;

class CustomTextWatcher implements TextWatcher
{
	final CustomEditText editText;
	final int maxLength;
	final Context context;
	final Boolean allowSpaces;

	CustomTextWatcher(CustomEditText paramCustomEditText, int paramInt, Context paramContext, Boolean paramBoolean)
	{
		this.editText = paramCustomEditText;
		this.maxLength = paramInt;
		this.context = paramContext;
		this.allowSpaces = paramBoolean;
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
		// This runs before the enabled and focused check, so the clear button also follows changes
		// made in code.
		this.editText.setBtnClear(String
				.valueOf(this.editText.editText.getText()));
		if ((!this.editText.editText.isEnabled())
				|| (!this.editText.editText.isFocused()))
			return;
		Editable localEditable = this.editText.editText.getText();
		String str1 = String.valueOf(this.editText.editText.getText());
		if (!this.editText.isLengthValid(str1, this.maxLength))
		{
			Toast toast = Toast.makeText(this.context, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// The cursor is clamped as in the length case: a cursor at 9 after cutting to 6
			// characters lands at 6.
			int j = Selection.getSelectionEnd(localEditable);
			String str2 = localEditable.toString();
			String str3 = str2.substring(0, this.maxLength);
			this.editText.editText.setText(str3);
			localEditable = this.editText.editText.getText();
			int k = localEditable.length();
			if (j > k)
				j = localEditable.length();
			Selection.setSelection(localEditable, j);
		}
		// allowSpaces is a Boolean that is unboxed here, so it must not be null.
		if (!this.allowSpaces)
			if (localEditable.toString().contains(" "))
			{
				// The first space's index becomes the cursor; e.g. in "ab c" the space is at 2,
				// and after removal the cursor sits between b and c of "abc".
				int i = localEditable.toString().indexOf(" ");
				CommonUtil.showToast(this.editText.context, "请输入非空字符", 0);
				// replace removes every space, not just the first one.
				String tex = this.editText.editText.getText().toString()
						.replace(" ", "");
				this.editText.editText.setText(tex);
				this.editText.editText.setSelection(i);
			}
	}
}
