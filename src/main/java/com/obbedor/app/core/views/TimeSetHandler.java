/*
 * Writes the time chosen in a TimePickerDialog into the dialog behind the given
 * DateTimeChangeHandler, where confirm() later formats it.
 */
package com.obbedor.app.core.views;

class TimeSetHandler implements TimePickerDialog.OnTimeSetListener {
    final DateTimeChangeHandler changeHandler;

    TimeSetHandler(DateTimeChangeHandler changeHandler) {
        this.changeHandler = changeHandler;
    }

    public void onTimeSet(int hour, int minute) {
        changeHandler.dialog.hour = hour;
        changeHandler.dialog.minute = minute;
    }
}
