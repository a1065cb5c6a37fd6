/*
 * Text watcher for a money field on the receipt form that asks the activity to recompute its
 * receipt total after every edit.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes "本次收款" (cash + card) whenever the cash amount changes.
 */
class CashMoneyTextWatcher implements TextWatcher {
    final ReceiveAddActivity activity;

    CashMoneyTextWatcher(ReceiveAddActivity activity) {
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
        // Runs in afterTextChanged, so the field already holds its final text for this edit when
        // updateThisReceive runs.
        activity.updateThisReceive();
    }
}
