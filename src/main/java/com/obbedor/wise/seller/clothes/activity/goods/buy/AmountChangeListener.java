/*
 * Watcher on the other-amount field of the purchase return settlement; each change has the
 * activity recalculate its amounts.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 其它金额变化时重算应退与实退金额
 */
class AmountChangeListener implements TextWatcher {
    final BuyReturnSettlementActivity activity;

    AmountChangeListener(BuyReturnSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs in onTextChanged, after the text has changed, so each keystroke triggers one
        // recalculation with the new value.
        activity.recalculateAmount();
    }
}
