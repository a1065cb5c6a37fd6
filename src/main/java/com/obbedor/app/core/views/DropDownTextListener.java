/*
 * Copies the text chosen in a DateTimeDialog straight into the bound DropDownView.
 */
package com.obbedor.app.core.views;

class DropDownTextListener implements DateTimeDialog.OnDateSelectedListener {
    final DropDownView view;

    DropDownTextListener(DropDownView view2) {
        view = view2;
    }

    @Override
    public void onDateSelected(String txt) {
        view.setText(txt);
    }
}
