/*
 * Strips leading and trailing spaces from the activity's trimmedInput as the user types and moves
 * the cursor to the end. The activity's trimEnabled flag, shared with PasswordSpaceTrimWatcher, is
 * cleared before setText. This lets that call's re-entry skip trimming and re-arm the flag.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class RegisterSpaceTrimWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterSpaceTrimWatcher(RegisterActivity activity) { this.activity = activity; }

    @Override
    public void afterTextChanged(Editable s) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // setText below re-triggers this watcher; the flag lets that pass through once
        if (activity.trimmedInput.getText().toString().indexOf(" ") > -1 && activity.trimEnabled){
            activity.trimEnabled = false;
            // Inner spaces survive trim; for example, " a b" becomes "a b".
            String str = activity.trimmedInput.getText().toString().trim();
            activity.trimmedInput.setText(str);
            try {
                Selection.setSelection(activity.trimmedInput.getText(), str.length());
            }
            catch (Exception ignored) { }
        } else {
            if(!activity.trimEnabled)
                activity.trimEnabled = true;
        }
    }
}
