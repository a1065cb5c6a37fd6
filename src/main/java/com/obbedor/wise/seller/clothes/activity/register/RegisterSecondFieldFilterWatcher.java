/*
 * Keeps secondFilteredEdit limited to text that StringUtil.isAlphaNumericUnderscore accepts.
 * Whenever the whole field fails the check, the range just typed is deleted. Only onTextChanged
 * acts; the other callbacks are empty.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.obbedor.app.core.common.StringUtil;

/**
 * Does the same filtering as RegisterFieldFilterWatcher, applied to secondFilteredEdit.
 */
class RegisterSecondFieldFilterWatcher implements TextWatcher {
    /**
     * Held so that each change can reach the activity's current secondFilteredEdit.
     */
    final RegisterActivity activity;

    RegisterSecondFieldFilterWatcher(RegisterActivity activity) { this.activity = activity; }

    @Override
    public void afterTextChanged(Editable s) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Tests the whole current text, not only the inserted characters.
        if (!StringUtil.isAlphaNumericUnderscore(activity.secondFilteredEdit.getText().toString())){
            // Drops only the characters just entered, e.g. "a-b" becomes "ab". setText re-triggers this
            // watcher, so cutting repeats until the check passes.
            String text = activity.secondFilteredEdit.getText().toString();
            // start and count mark the inserted span. A paste is removed whole, even when only one
            // of its characters fails the check, and the text before and after the span is kept.
            String str = text.substring(0, start) + text.substring(start + count);
            activity.secondFilteredEdit.setText(str);
            try {
                // Places the cursor where the entry was made. Any exception is ignored.
                Selection.setSelection(activity.secondFilteredEdit.getText(), start);
            } catch (Exception ignored) { }
        }
    }
}
