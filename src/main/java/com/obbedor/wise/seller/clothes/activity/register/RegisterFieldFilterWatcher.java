package com.obbedor.wise.seller.clothes.activity.register;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.obbedor.app.core.common.StringUtil;

/**
 * Cuts filteredEdit back until its text passes StringUtil.isAlphaNumericUnderscore.
 */
class RegisterFieldFilterWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterFieldFilterWatcher(RegisterActivity activity) { this.activity = activity; }

    @Override
    public void afterTextChanged(Editable s) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!StringUtil.isAlphaNumericUnderscore(activity.filteredEdit.getText().toString())){
            // Drops the characters just entered, e.g. "ab-" becomes "ab". setText re-triggers this
            // watcher, which keeps cutting until the check passes.
            String text = activity.filteredEdit.getText().toString();
            String str = text.substring(0, start) + text.substring(start + count);
            activity.filteredEdit.setText(str);
            try {
                // Places the cursor where the entered characters were. Any exception is ignored.
                Selection.setSelection(activity.filteredEdit.getText(), start);
            } catch (Exception ignored) { }
        }
    }
}
