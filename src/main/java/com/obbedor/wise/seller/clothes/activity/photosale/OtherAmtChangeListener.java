/*
 * Calls PhotoSaleSettlementActivity.recalculate() on every text change of the watched field,
 * including text set by code, so the settlement follows each keystroke; the other two callbacks
 * are empty.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.text.Editable;
import android.text.TextWatcher;

class OtherAmtChangeListener implements TextWatcher {
    final PhotoSaleSettlementActivity activity;

    OtherAmtChangeListener(PhotoSaleSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.recalculate();
    }
}
