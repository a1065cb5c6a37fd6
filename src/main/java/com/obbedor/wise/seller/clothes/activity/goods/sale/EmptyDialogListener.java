/*
 * Dialog button handler for the return-add screen whose onClick body is empty, so the click has no
 * effect of its own.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final SaleReturnRelateAddActivity activity;

    EmptyDialogListener(SaleReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
