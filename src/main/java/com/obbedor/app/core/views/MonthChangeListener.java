/*
 * Moves DateTimePicker.month by the wheel's index change, refits and clamps the day wheel, then
 * reports an unconfirmed change.
 */
package com.obbedor.app.core.views;

import android.widget.NumberPicker;

class MonthChangeListener implements NumberPicker.OnValueChangeListener {
    final DateTimePicker picker;

    MonthChangeListener(DateTimePicker picker) {
        this.picker = picker;
    }

    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // Wrapping from December (index 11) to index 0 gives 12-11=1; the year stays the same.
        picker.month += newVal - oldVal;
        picker.updateDayRange();
        picker.notifyChanged(false);
    }
}
