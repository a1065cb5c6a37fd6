/*
 * Connects a DateTimePicker to its DateTimeDialog: each date change copies the padded year, month
 * and day strings into the dialog, and a confirmed one also makes the dialog build its text and
 * close. A request for hours and minutes opens a TimePickerDialog, and a TimeSetHandler writes its
 * result back into the dialog's hour and minute.
 */
package com.obbedor.app.core.views;

import android.content.Context;

import java.util.Calendar;

class DateTimeChangeHandler implements DateTimePicker.OnDateTimeChangedListener {
    final DateTimeDialog dialog;
    final Context context;

    DateTimeChangeHandler(DateTimeDialog dialog,Context context) {
        this.dialog = dialog;
        this.context=context;
    }

    public void onDateTimeChanged(boolean isConfirm, DateTimePicker dateTime, String year, String month, String day) {
        if (isConfirm) {
            dialog.year = year;
            dialog.month = month;
            dialog.day = day;
            dialog.confirm();
        } else {
            dialog.year = year;
            dialog.month = month;
            dialog.day = day;
        }
    }

    public void onHourMinuteRequested() {
        TimePickerDialog timeDialog = new TimePickerDialog(context);

        timeDialog.setCurDate(dialog.year + "-" + dialog.month + "-" + dialog.day);

        // Hour -1 is the dialog's unset value, so the first opening starts at the current clock
        // time.
        if(dialog.hour == -1 && dialog.hour == -1)
        {
            Calendar calendar = Calendar.getInstance();
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            timeDialog.setTime(hourOfDay, minute);
        }else{//再打开时还显示上次选择的时间
            timeDialog.setTime(dialog.hour,dialog.minute);
        }

        timeDialog.setOnTimeSetListener(new TimeSetHandler(this));

        timeDialog.show();
    }
}
