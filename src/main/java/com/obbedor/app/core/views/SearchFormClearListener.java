/*
 * Click handler that empties the SearchFormEditText given at construction; which view was clicked
 * does not matter.
 */
package com.obbedor.app.core.views;

import android.view.View;

class SearchFormClearListener implements View.OnClickListener {

    final SearchFormEditText editText;

    SearchFormClearListener(SearchFormEditText editText) {
        this.editText = editText;
    }


    @Override
    public void onClick(View view) {
        editText.setText("");
    }
}
