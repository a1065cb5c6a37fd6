/*
 * Touch handler for a SearchFormEditText. On any touch while the field has focus, it drops the
 * focus, then returns false so the touch is not consumed.
 */
package com.obbedor.app.core.views;

import android.view.MotionEvent;
import android.view.View;

class SearchFormTouchListener implements View.OnTouchListener {
    final SearchFormEditText editText;

    SearchFormTouchListener(SearchFormEditText editText) {
        this.editText = editText;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (editText.isFocused())
            editText.clearFocus();

        return false;
    }
}
