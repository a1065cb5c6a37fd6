/*
 * Watcher on the other-amount field of the purchase order settlement; each change has the activity
 * recompute the order total.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 其它金额变化时重算订单总金额
 */
class OtherAmtWatcher implements TextWatcher {
    final BuyOrderSettlementActivity activity;

    OtherAmtWatcher(BuyOrderSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs in onTextChanged, so the field already holds the new text; every keystroke triggers
        // one recalculation.
        activity.recalculateTotal();
    }
}
