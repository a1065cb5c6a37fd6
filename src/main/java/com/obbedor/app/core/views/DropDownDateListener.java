/*
 * Writes the date picked in a DatePickerDialog into a DropDownView, shaped by the view's flag as
 * year only, year-month, or year-month-day.
 */
package com.obbedor.app.core.views;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DropDownDateListener implements DatePickerDialog.OnDateSetListener {
    final DropDownView view;

    DropDownDateListener(final DropDownView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onDateSet(final DatePicker datePicker, int year, int month, int day) {
        // DatePicker months count from 0, so 1 is added; values below 10 get a leading zero, so
        // month index 2 becomes "03" and day 5 becomes "05".
        month += 1;
        String monthString = String.valueOf(month);
        String dayOfMonth = String.valueOf(day);
        if (month < 10) {
            monthString = "0" + month;
        }
        if (day < 10) {
            dayOfMonth = "0" + day;
        }
        if ("year".equals(view.flag)) {
            this.view.setText("" + year);
        } else if ("month".equals(view.flag)) {
            this.view.setText(year + "-" + monthString);
        } else {
            // Any flag other than "year" or "month", null included, gives the full date.
            this.view.setText(year + "-" + monthString + "-" + dayOfMonth);
        }
    }
}
