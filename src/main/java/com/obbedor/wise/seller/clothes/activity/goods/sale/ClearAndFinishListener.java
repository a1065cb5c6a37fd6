/*
 * Dialog button handler that calls SaleCart.reset() on the shared cart first and then closes the
 * SaleCopyAddActivity it was created for.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

class ClearAndFinishListener implements DialogInterface.OnClickListener {
    final SaleCopyAddActivity activity;

    ClearAndFinishListener(SaleCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SaleCart.reset();
        activity.finish();
    }
}
