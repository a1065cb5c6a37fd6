/*
 * Watches the other-amount field on the settlement screen. It reverts any edit that introduces
 * '+', and otherwise recalculates amounts, refreshing the bonus only when payType is 1.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.text.Editable;
import android.text.TextWatcher;

class PaymentTextWatcher implements TextWatcher {
    final SaleSettlementActivity activity;
    /**
     * Text as it was before the current edit; used as the value to restore.
     */
    private String lastText;

    PaymentTextWatcher(SaleSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains("+")) {
            // Restoring lastText fires this watcher again with text lacking '+', which then
            // recalculates.
            activity.otherAmtEdit.setText(lastText);
        } else {
            activity.recalculateAmounts();
            // Bonus refresh follows the recalculation so it sees updated amounts, and happens only
            // for payType 1.
            if (activity.payType == 1) {
                activity.updateBonus();
            }
        }
    }
}
