/*
 * Dialog button handler whose onClick body is empty, so a click on the button runs no code of its
 * own.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final SaleDetailActivity activity;

    NoOpDialogListener(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //nothing to do here
    }
}
