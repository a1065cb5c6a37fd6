package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

/**
 * Dialog button handler for the return-add screen that calls SaleCart.reset and then closes the
 * screen, so the cart call always runs before finish is requested.
 */
class ClearAndExitListener implements DialogInterface.OnClickListener {
    final SaleReturnRelateAddActivity activity;

    ClearAndExitListener(SaleReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // This listener uses reset, while ConfirmFinishListener and ExitConfirmListener call
        // SaleCart.clear before finishing.
        SaleCart.reset();
        activity.finish();
    }
}
