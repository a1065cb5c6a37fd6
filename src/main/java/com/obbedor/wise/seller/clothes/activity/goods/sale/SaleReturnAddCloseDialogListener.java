/*
 * Dialog handler that only finishes the return screen it was built with; the dialog and the
 * clicked button are ignored, and no result is set.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

/**
 * Finishes the activity when the dialog button is clicked.
 */
class SaleReturnAddCloseDialogListener implements DialogInterface.OnClickListener {

    final SaleReturnAddActivity activity;

    SaleReturnAddCloseDialogListener(SaleReturnAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
