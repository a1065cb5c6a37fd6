/*
 * Does the same work as DateTimeChangeHandler for the dialog's second constructor. Date changes
 * are copied into the dialog's year, month and day strings, and a confirmed change also calls
 * confirm(). A time request opens a TimePickerDialog seeded with the chosen date and either the
 * current clock time or the stored one.
 */
package com.obbedor.app.core.views;

import android.content.Context;

import java.util.Calendar;

class ExtendedDateTimeChangeHandler implements DateTimePicker.OnDateTimeChangedListener {
	final DateTimeDialog dialog;
	final Context context;

	ExtendedDateTimeChangeHandler(DateTimeDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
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

		// -1 marks an hour not yet chosen.
		if (dialog.hour == -1 && dialog.hour == -1) {
			Calendar calendar = Calendar.getInstance();
			int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			timeDialog.setTime(hourOfDay, minute);
		} else {
			timeDialog.setTime(dialog.hour, dialog.minute);
		}

		timeDialog.setOnTimeSetListener(new PickerValueListener(this));

		timeDialog.show();
	}
}
