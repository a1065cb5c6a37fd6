/*
 * Click handler for the yes button set up by the picker's second constructor; it reports the
 * current date with confirm set to true.
 */
package com.obbedor.app.core.views;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final DateTimePicker picker;

    ConfirmClickListener(DateTimePicker picker) {
        this.picker = picker;
    }
    public void onClick(View v) {
        picker.notifyChanged(true);
    }
}
