/*
 * Moves DateTimePicker.day by the wheel's index change, then refits the range and reports an
 * unconfirmed change.
 */
package com.obbedor.app.core.views;

import android.widget.NumberPicker;

class DayChangeListener implements NumberPicker.OnValueChangeListener {
    final DateTimePicker picker;

    DayChangeListener(DateTimePicker picker) {
        this.picker = picker;
    }

    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // The index is day-1, so wrapping from index 30 to 0 gives 31-30=1.
        picker.day += newVal - oldVal;
        picker.updateDayRange();
        picker.notifyChanged(false);
    }
}
