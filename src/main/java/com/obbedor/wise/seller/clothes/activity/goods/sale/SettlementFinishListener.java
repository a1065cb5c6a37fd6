/*
 * Dialog button handler that closes the sale-return settlement screen after setting result 1, so
 * the caller receives that code.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

class SettlementFinishListener implements DialogInterface.OnClickListener {
    final SaleReturnSettlementActivity activity;

    SettlementFinishListener(SaleReturnSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.setResult(1);
        activity.finish();
    }
}
