/*
 * Dialog button handler that closes the settlement screen with result code 1.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

class SettlementDismissDialogListener implements DialogInterface.OnClickListener {
    final SaleOrderSettlementActivity settlement;

    SettlementDismissDialogListener(SaleOrderSettlementActivity activity) {
        settlement = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settlement.setResult(1);
        settlement.finish();
        // The shared SaleCart is reset only after setResult and finish have been called.
        SaleCart.reset();
    }
}
