package com.obbedor.app.core.views;

class PickerValueListener implements ValuePicker.OnValueChangedListener {
    final PickerHolder holder;

    PickerValueListener(PickerHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onValueChanged(final int oldVal, final int newVal) {
        // Only stores the values on the owner; nothing else is updated here.
        this.holder.owner.oldValue = oldVal;
        this.holder.owner.newValue = newVal;
    }
}
