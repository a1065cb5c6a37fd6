/*
 * Dialog handler that calls SaleCart.reset and then finishes the turn-sale screen, so the shared
 * cart is reset before the screen closes.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

/**
 * Resets the cart and finishes the activity.
 */
class TurnSaleClearDialogListener implements DialogInterface.OnClickListener {

    final SaleOrderTurnSaleActivity activity;

    TurnSaleClearDialogListener(SaleOrderTurnSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SaleCart.reset();
        activity.finish();
    }
}
