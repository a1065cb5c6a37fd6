/*
 * Click listener that empties its FormYCInitStockEdit by setting the text to an empty string
 * whenever the attached view is clicked.
 */
package com.obbedor.app.core.views;

import android.view.View;

class InitStockClearListener implements View.OnClickListener {
    final FormYCInitStockEdit editText;

    InitStockClearListener(FormYCInitStockEdit editText)
    {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        this.editText.setText("");
    }
}
