/*
 * Click handler that sets the SearchRemarkEditText given at construction to an empty string; the
 * clicked view is ignored.
 */
package com.obbedor.app.core.views;

import android.view.View;

class SearchRemarkClearListener implements View.OnClickListener {
    final SearchRemarkEditText remarkEditText;

    SearchRemarkClearListener(SearchRemarkEditText editText) {
        this.remarkEditText = editText;
    }

    @Override
    public void onClick(View view) {
        this.remarkEditText.setText("");
    }
}
