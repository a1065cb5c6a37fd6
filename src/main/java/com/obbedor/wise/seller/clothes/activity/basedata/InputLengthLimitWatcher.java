/*
 * Enforces two rules on a text field of the product save screen while the user types: text is cut
 * back to 50 characters with a warning toast, and single quotes are stripped. All work happens in
 * onTextChanged, and only while the field is enabled and focused, so text set while it is disabled
 * or unfocused passes through unchanged.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.obbedor.app.core.common.CommonUtil;

class InputLengthLimitWatcher implements TextWatcher {
    final MerchandiseSaveActivity activity;
    final EditText editText;

    InputLengthLimitWatcher(MerchandiseSaveActivity a, EditText t) {
        this.activity = a;
        this.editText = t;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

        if (editText.isEnabled() && editText.isFocused()) {
            Editable edt = editText.getText();
            if (editText.getText().length() > 50) {
                CommonUtil.showToast(activity, "你输入的字数已经超过了限制！",
                        0);
                // The caret end is read before setText, because replacing the text resets the
                // selection. It is then clamped to the new length; for example, a caret at 53 in a
                // 53-character paste becomes 50.
                int selEndIndex = Selection.getSelectionEnd(edt);
                String str = edt.toString();
                String newStr = str.substring(0, 50);
                editText.setText(newStr);
                edt = editText.getText();

                int newLen = edt.length();
                if (selEndIndex > newLen) {
                    selEndIndex = edt.length();
                }
                Selection.setSelection(edt, selEndIndex);
            }
            // 不允许输入单引号，去掉单引号
            if (editText.getText().toString().indexOf("'") > -1) {
                // Each pass removes one quote. The setText call below fires this callback again
                // while the field is still focused, so a paste of a'b'c is cleaned in two rounds
                // to abc.
                String newString = editText.getText().toString();
                // Drops the first quote. A one-char text is emptied instead.
                if (newString.length() > 1) {
                    editText.setText(newString.replaceFirst("'", ""));
                    int newLength = editText.getText().length();
                    // The caret is placed at the end of the cleaned text, not where the quote was
                    // removed.
                    if (newLength > 0)
                        Selection.setSelection(editText.getText(), newLength);
                } else {
                    editText.setText("");
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
