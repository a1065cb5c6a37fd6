/*
 * Dialog button handler for the continue-pay screen whose onClick body is empty, so the click has
 * no effect of its own.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

class ContinuePayCancelListener implements DialogInterface.OnClickListener {
    final ContinuePayActivity activity;

    ContinuePayCancelListener(ContinuePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
