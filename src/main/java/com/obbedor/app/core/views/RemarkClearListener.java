/*
 * Click listener that empties its FormRemarkEditText by setting the text to an empty string
 * whenever the attached view is clicked.
 */
package com.obbedor.app.core.views;

import android.view.View;

class RemarkClearListener implements View.OnClickListener {
    final FormRemarkEditText editText;

    RemarkClearListener(FormRemarkEditText editText)
    {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        this.editText.setText("");
    }
}
