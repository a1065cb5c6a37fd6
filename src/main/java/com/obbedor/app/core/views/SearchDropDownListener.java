/*
 * Copies the date string chosen in a DateTimeDialog straight into the SearchDropDownView's text,
 * with no parsing or reformatting.
 */
package com.obbedor.app.core.views;

class SearchDropDownListener implements DateTimeDialog.OnDateSelectedListener {
	final SearchDropDownView dropDownView;

	SearchDropDownListener(SearchDropDownView view) {
		this.dropDownView = view;
	}

	@Override
	public void onDateSelected(String date) {
		dropDownView.setText(date);
	}

}
