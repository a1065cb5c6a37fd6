/*
 * Dialog button handler that calls submitSale on the settlement screen again, whatever button
 * index arrives.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

class SettlementRetryListener implements DialogInterface.OnClickListener {
    final SaleSettlementActivity activity;

    SettlementRetryListener(SaleSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.submitSale();
    }
}
