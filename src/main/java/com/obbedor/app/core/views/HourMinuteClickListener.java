/*
 * Forwards the time button's click, set up by the picker's first constructor, to the picker's
 * change listener, and does nothing while none is set.
 */
package com.obbedor.app.core.views;

import android.view.View;

class HourMinuteClickListener implements View.OnClickListener {
    final DateTimePicker picker;

    HourMinuteClickListener(DateTimePicker picker) {
        this.picker = picker;
    }

    public void onClick(View v) {
        if (picker.listener != null)
            picker.listener.onHourMinuteRequested();
    }
}
