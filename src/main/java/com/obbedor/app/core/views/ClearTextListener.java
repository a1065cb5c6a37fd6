/*
 * Click listener that empties its FormEditText by setting the text to an empty string whenever the
 * attached view is clicked.
 */
package com.obbedor.app.core.views;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
    final FormEditText editText;

    ClearTextListener(FormEditText editText)
    {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        this.editText.setText("");
    }
}
