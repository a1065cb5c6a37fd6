/*
 * Dialog button handler that only finishes the SaleCopyAddActivity it was created for; it makes no
 * SaleCart call.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

class SaleCopyCancelListener implements DialogInterface.OnClickListener {
    final SaleCopyAddActivity activity;

    SaleCopyCancelListener(SaleCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
