/*
 * Dialog handler that empties the static SaleReturnAddActivity.pendingCode and then finishes the
 * return screen; because the field is static, it would otherwise keep its value across activity
 * instances.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

/**
 * Clears the pending code and finishes the activity.
 */
class SaleReturnAddClearDialogListener implements DialogInterface.OnClickListener {

    final SaleReturnAddActivity activity;

    SaleReturnAddClearDialogListener(SaleReturnAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SaleReturnAddActivity.pendingCode = "";
        activity.finish();
    }
}
