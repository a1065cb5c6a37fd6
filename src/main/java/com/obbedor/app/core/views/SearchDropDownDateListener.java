/*
 * Writes a date picked in a DatePickerDialog onto the SearchDropDownView as text. The format
 * depends on the view's flag: the year alone, year-month, or year-month-day.
 */
package com.obbedor.app.core.views;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class SearchDropDownDateListener implements DatePickerDialog.OnDateSetListener {
	final SearchDropDownView dropDownView;

	SearchDropDownDateListener(SearchDropDownView view) {
		this.dropDownView = view;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months start at 0, so 1 is added. For example, monthOfYear 2 with day 5
		// becomes "03" and "05", giving year-03-05 in the full format.
		int month = monthOfYear + 1;
		String tempMonth = String.valueOf(month);
		String tempDay = String.valueOf(dayOfMonth);
		if (month < 10)
			tempMonth = "0" + month;
		if (dayOfMonth < 10)
			tempDay = "0" + dayOfMonth;

		if ("year".equals(dropDownView.flag)) {
			dropDownView.setText(year + "");
		} else if ("month".equals(dropDownView.flag)) {
			dropDownView.setText(year + "-" + tempMonth);
		} else {
			dropDownView.setText(year + "-" + tempMonth + "-" + tempDay);
		}
	}

}
