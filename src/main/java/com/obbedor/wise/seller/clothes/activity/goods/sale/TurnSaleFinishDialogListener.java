/*
 * Dialog handler that only finishes the turn-sale screen it holds; it ignores the dialog and the
 * clicked button and sets no result.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

/**
 * Finishes the activity when the dialog button is clicked.
 */
class TurnSaleFinishDialogListener implements DialogInterface.OnClickListener {

    final SaleOrderTurnSaleActivity activity;

    TurnSaleFinishDialogListener(SaleOrderTurnSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
