/*
 * Dialog button handler for the return-add screen that calls SaleCart.clear and then finishes the
 * activity; the button index is ignored.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final SaleReturnRelateAddActivity activity;

    ExitConfirmListener(SaleReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SaleCart.clear();
        activity.finish();
    }
}
