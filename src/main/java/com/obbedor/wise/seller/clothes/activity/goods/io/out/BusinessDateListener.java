package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import com.obbedor.app.core.common.DateUtils;
import com.obbedor.app.core.views.DateTimeDialog;

/**
 * Accepts a picked date only if it is strictly after the linked bill's date. A date equal to it is
 * rejected too.
 */
class BusinessDateListener implements DateTimeDialog.OnDateSelectedListener {
	final IOOutAddActivity activity;
	final String date;

	BusinessDateListener(IOOutAddActivity activity, String date) {
		this.activity = activity;
		this.date = date;
	}

	@Override
	public void onDateSelected(String selectedDate) {
		if (DateUtils.parseDate(selectedDate).after(
				DateUtils.parseDate(date))) {
			activity.dateDropDown.setText(selectedDate);
		} else {
			activity.alert("业务日期不能在关联单据的业务日期之前");
		}
	}
}
