/*
 * Dialog handler that only finishes the turn-sale screen passed in; the dialog and the clicked
 * button are ignored, and no result is set.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

/**
 * Finishes the activity when the dialog button is clicked.
 */
class TurnSaleCancelDialogListener implements DialogInterface.OnClickListener {

    final SaleOrderTurnSaleActivity activity;

    TurnSaleCancelDialogListener(SaleOrderTurnSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
