package com.obbedor.app.core.views;

class PickerValueListener implements TimePickerDialog.OnTimeSetListener {
    final ExtendedDateTimeChangeHandler holder;

    PickerValueListener(ExtendedDateTimeChangeHandler holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onTimeSet(final int hour, final int minute) {
        // Only stores the time on the dialog; confirm() formats it later.
        this.holder.dialog.hour = hour;
        this.holder.dialog.minute = minute;
    }
}
