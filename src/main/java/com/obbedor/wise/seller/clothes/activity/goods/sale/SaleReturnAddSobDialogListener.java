package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

/**
 * Changes the SOB state when the dialog button is clicked.
 */
class SaleReturnAddSobDialogListener implements DialogInterface.OnClickListener {

    final SaleReturnAddActivity activity;

    SaleReturnAddSobDialogListener(SaleReturnAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Changes the SOB state only; the activity stays open.
        activity.changeSOBState();
    }
}
