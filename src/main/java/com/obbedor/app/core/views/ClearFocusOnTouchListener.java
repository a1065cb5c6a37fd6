/*
 * Touch listener that takes focus away from its FormEditText whenever the attached view is
 * touched, returning false so the touch still reaches the view's normal handling.
 */
package com.obbedor.app.core.views;

import android.view.MotionEvent;
import android.view.View;

class ClearFocusOnTouchListener implements View.OnTouchListener {
    final FormEditText editText;

    ClearFocusOnTouchListener(FormEditText editText)
    {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.editText.isFocused()) {
            this.editText.clearFocus();
        }
        return false;
    }
}
