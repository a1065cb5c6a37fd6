/*
 * Forwards the time button's click, set up by the picker's second constructor, to the picker's
 * change listener, and does nothing while none is set.
 */
package com.obbedor.app.core.views;

import android.view.View;

class HourMinuteButtonListener implements View.OnClickListener {
    final DateTimePicker picker;

    HourMinuteButtonListener(DateTimePicker picker) {
        this.picker = picker;
    }

    public void onClick(View v) {
        if (picker.listener != null)
            picker.listener.onHourMinuteRequested();
    }
}
