/*
 * Dialog button handler that finishes the SaleOrderAdd activity it was built with when its button
 * is pressed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final SaleOrderAdd addActivity;

    FinishDialogListener(SaleOrderAdd activity) {
        addActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        addActivity.finish();
    }
}
