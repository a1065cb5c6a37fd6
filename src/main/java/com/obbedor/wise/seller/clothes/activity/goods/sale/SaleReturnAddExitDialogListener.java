/*
 * Dialog handler that finishes the return screen passed to its constructor; it ignores which
 * button was pressed and sets no result.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

/**
 * Finishes the activity when the dialog button is clicked.
 */
class SaleReturnAddExitDialogListener implements DialogInterface.OnClickListener {

    final SaleReturnAddActivity activity;

    SaleReturnAddExitDialogListener(SaleReturnAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
