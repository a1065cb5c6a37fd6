/*
 * Dialog button handler that ends the settlement screen. It sets result 1, finishes the activity
 * and then calls SaleCart.reset.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

class ExitAfterSettlementListener implements DialogInterface.OnClickListener {
    final SaleSettlementActivity activity;

    ExitAfterSettlementListener(SaleSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The result must be set before finish for the calling activity to receive it.
        activity.setResult(1);
        activity.finish();
        SaleCart.reset();
    }
}
