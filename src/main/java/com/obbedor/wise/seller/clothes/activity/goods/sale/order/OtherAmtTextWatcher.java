/*
 * Forwards every change of the watched field to SaleOrderSettlementActivity.refreshFaReceAmt(), so
 * the receivable follows each keystroke; the before and after callbacks do nothing.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the receivable when the other amount changes.
 */
class OtherAmtTextWatcher implements TextWatcher {
    final SaleOrderSettlementActivity settlement;

    OtherAmtTextWatcher(SaleOrderSettlementActivity activity) {
        settlement = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Runs for text set by code as well as for typing, and passes no value along.
        settlement.refreshFaReceAmt();
    }
}
