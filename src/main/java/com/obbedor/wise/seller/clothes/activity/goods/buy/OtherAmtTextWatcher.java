/*
 * Watcher on the other-amount field of the purchase settlement screen; each edit calls
 * refreshRealAmt.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 其它金额变化时重算应付与实付金额
 */
class OtherAmtTextWatcher implements TextWatcher {
    final BuySettlementActivity activity;

    OtherAmtTextWatcher(BuySettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs in onTextChanged, after the text has changed, so a partial entry such as "1." is
        // also passed on to refreshRealAmt.
        activity.refreshRealAmt();
    }
}
