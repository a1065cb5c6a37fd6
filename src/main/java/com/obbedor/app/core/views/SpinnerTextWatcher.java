/*
 * Strips apostrophes from the editable spinner's text field while typing, and reattaches the
 * spinner's adapter after every edit. Only onTextChanged and afterTextChanged do work.
 */
package com.obbedor.app.core.views;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.obbedor.app.core.common.LogUtil;

class SpinnerTextWatcher implements TextWatcher{
    final FormCanEditSpinner spinner;

    SpinnerTextWatcher(FormCanEditSpinner spinner2) {
        spinner = spinner2;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        Editable txt = spinner.valueView.getText();

        // Any apostrophe is dropped. The nested setText calls this method again until no
        // apostrophe is left.
        if (spinner.valueView.getText().toString().indexOf("'") > -1) {
            String valueStr = spinner.valueView.getText().toString();
            LogUtil.logDebug("FormCanEditSpinner", valueStr);
            // With two or more characters only the first apostrophe goes, so "'x'" becomes "x'"
            // and then "x"; the cursor then moves to the end of the text.
            if (valueStr.length() > 1) {
                spinner.valueView.setText(valueStr.replaceFirst("'", ""));
                int txtLength = spinner.valueView.getText().length();
                if (txtLength > 0) {
                    Selection.setSelection(txt, txtLength);
                }
            } else {
                // A lone "'" is the only one-character value that can get here, and it empties the
                // field.
                spinner.valueView.setText("");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtil.logInfoTagged("afterTextChanged", spinner.valueView.getText().toString());
        // Resets the adapter after every change, whatever the text now holds.
        spinner.valueView.setAdapter(spinner.adapter);
    }
}
