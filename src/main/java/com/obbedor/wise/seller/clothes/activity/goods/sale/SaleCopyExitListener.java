/*
 * Dialog button handler that closes its SaleCopyAddActivity; unlike ClearAndFinishListener, it
 * does not reset SaleCart first.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

class SaleCopyExitListener implements DialogInterface.OnClickListener {
    final SaleCopyAddActivity activity;

    SaleCopyExitListener(SaleCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
