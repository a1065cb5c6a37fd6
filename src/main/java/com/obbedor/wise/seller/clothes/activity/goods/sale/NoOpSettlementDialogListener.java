/*
 * Dialog button handler for the settlement screen whose onClick body is empty, so the click has no
 * effect of its own.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

class NoOpSettlementDialogListener implements DialogInterface.OnClickListener {
    final SaleSettlementActivity activity;

    NoOpSettlementDialogListener(SaleSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
