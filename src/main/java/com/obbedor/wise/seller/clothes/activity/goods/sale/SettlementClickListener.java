package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

/**
 * Save button handler; validation and saving both happen in save.
 */
class SettlementClickListener implements View.OnClickListener {
    final SaleReturnSettlementActivity activity;

    SettlementClickListener(SaleReturnSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.save();
    }
}
