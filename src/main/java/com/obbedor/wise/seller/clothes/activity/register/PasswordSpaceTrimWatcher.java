/*
 * Strips leading and trailing spaces from the given EditText as the user types and moves the
 * cursor to the end. The trimEnabled flag lives on the activity and is shared with
 * RegisterSpaceTrimWatcher. It stops this watcher's own setText call from trimming again.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

class PasswordSpaceTrimWatcher implements TextWatcher {
    final RegisterActivity activity;
    final EditText editText;

    PasswordSpaceTrimWatcher(RegisterActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // setText below re-triggers this watcher; the flag lets that pass through once
        if (editText.getText().toString().indexOf(" ") > -1 && activity.trimEnabled){
            activity.trimEnabled = false;
            // trim only removes the ends, so "a b" is set back unchanged and the flag re-arms on
            // the re-entry.
            String str = editText.getText().toString().trim();
            editText.setText(str);
            try {
                Selection.setSelection(editText.getText(), str.length());
            }
            catch (Exception ignored) { }
        } else {
            if(!activity.trimEnabled)
                activity.trimEnabled = true;
        }
    }
}
