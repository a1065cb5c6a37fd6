/*
 * Dialog button handler for the return-add screen that calls SaleCart.clear before finishing the
 * activity, whatever button index arrives.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

class ConfirmFinishListener implements DialogInterface.OnClickListener {
    final SaleReturnRelateAddActivity activity;

    ConfirmFinishListener(SaleReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Clear runs before finish so the cart call is made while the activity still exists.
        SaleCart.clear();
        activity.finish();
    }
}
