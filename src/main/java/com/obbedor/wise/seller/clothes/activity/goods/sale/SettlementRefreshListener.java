package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

/**
 * Dialog handler that submits the sale return again through saveHandler.
 */
class SettlementRefreshListener implements DialogInterface.OnClickListener {
    final SaleReturnSettlementActivity activity;

    SettlementRefreshListener(SaleReturnSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.saveHandler();
    }
}
