/*
 * Text watcher for the contact input that only raises a flag on the receipt activity after each
 * edit; no lookup happens here.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the typed contact as changed, so ReceiveFocusChangeListener queries its owed amount when
 * the input loses focus.
 */
class ContactTextWatcher implements TextWatcher {
    final ReceiveAddActivity activity;

    ContactTextWatcher(ReceiveAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Set on every edit, even one that leaves the same text. This watcher never clears it.
        activity.amountChanged = true;
    }
}
