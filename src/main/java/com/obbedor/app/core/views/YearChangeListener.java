/*
 * Moves DateTimePicker.year by the wheel's index change and refits the day wheel, so 29 February
 * becomes the 28th in a common year. It then reports an unconfirmed change.
 */
package com.obbedor.app.core.views;

import android.widget.NumberPicker;

class YearChangeListener implements NumberPicker.OnValueChangeListener {
    final DateTimePicker picker;

    YearChangeListener(DateTimePicker picker) {
        this.picker = picker;
    }

    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        picker.year += newVal - oldVal;
        picker.updateDayRange();
        picker.notifyChanged(false);
    }
}
