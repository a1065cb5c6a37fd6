/*
 * Click listener that opens the date picker of its FromDataPicker by calling showDatePicker each
 * time the attached view is clicked.
 */
package com.obbedor.app.core.views;

import android.view.View;

class DatePickerClickListener implements View.OnClickListener {
    final FromDataPicker picker;

    DatePickerClickListener(FromDataPicker picker){
        this.picker = picker;
    }

    @Override
    public void onClick(View paramView) {
        this.picker.showDatePicker();
    }
}
