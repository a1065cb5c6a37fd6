/*
 * Checks a date picked in the date dialog against the linked bill's business date, then either
 * shows it in the add screen's date field or raises an alert.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.DateTimeDialog;

class BusinessDateListener implements DateTimeDialog.OnDateSelectedListener {
	final IOOutAddActivity activity;
	final String date;

	BusinessDateListener(IOOutAddActivity activity, String date) {
		this.activity = activity;
		this.date = date;
	}

	@Override
	public void onDateSelected(String selectedDate) {
		// Both strings are parsed with parseDateByIndex at index 0. Only a strictly later date is
		// accepted, so picking the same day as the linked bill also gives the alert.
		if (StringUtil.parseDateByIndex(selectedDate, 0).after(
				StringUtil.parseDateByIndex(date, 0))) {
			activity.dateDropDown.setText(selectedDate);
		} else {
			activity.alert("业务日期不能在关联单据的业务日期之前");
		}
	}
}
