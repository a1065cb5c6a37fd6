/*
 * Dialog button handler that calls submitSale on the settlement screen it was built with when its
 * button is pressed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;

class SettlementDialogListener implements DialogInterface.OnClickListener {
    final SaleOrderSettlementActivity settlement;

    SettlementDialogListener(SaleOrderSettlementActivity activity) {
        settlement = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settlement.submitSale();
    }
}
