package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

/**
 * Changes the SOB state when the dialog button is clicked.
 */
class TurnSaleSobChangeDialogListener implements DialogInterface.OnClickListener {

    final SaleOrderTurnSaleActivity activity;

    TurnSaleSobChangeDialogListener(SaleOrderTurnSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Changes the SOB state only; this listener does not finish the activity.
        activity.changeSOBState();
    }
}
