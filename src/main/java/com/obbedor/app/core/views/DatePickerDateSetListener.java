/*
 * Receives the date chosen in a DatePickerDialog and writes it into its FromDataPicker as text,
 * formatted according to the picker's flag.
 */
package com.obbedor.app.core.views;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {
    final FromDataPicker picker;

    DatePickerDateSetListener(FromDataPicker picker){
        this.picker = picker;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // DatePickerDialog reports months from 0, so one is added, and a month or day below 10
        // gets a leading zero; e.g. month index 2 and day 5 become 03 and 05.
        String monthStr = String.valueOf(monthOfYear + 1);
        String dateStr = String.valueOf(dayOfMonth);
        if (monthOfYear + 1 < 10) {
            monthStr = "0" + (monthOfYear + 1);
        }
        if (dayOfMonth < 10) {
            dateStr = "0" + dayOfMonth;
        }
        // Flag "year" keeps only the year and "month" gives year-month. Any other flag, null
        // included, gives year-month-day.
        if ("year".equals(this.picker.flag)) {
            this.picker.setText(year + "");
        } else if ("month".equals(this.picker.flag)){
            this.picker.setText(year + "-" + monthStr);
        } else {
            this.picker.setText(year + "-" + monthStr + "-" + dateStr);
        }
    }
}
