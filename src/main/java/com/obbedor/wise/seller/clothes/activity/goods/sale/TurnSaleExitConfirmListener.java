/*
 * Confirm handler that calls SaleCart.clear before finishing the turn-sale screen, so the shared
 * cart is emptied whichever button triggered it.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

/**
 * Clears the cart and finishes the activity.
 */
class TurnSaleExitConfirmListener implements DialogInterface.OnClickListener {

    final SaleOrderTurnSaleActivity activity;

    TurnSaleExitConfirmListener(SaleOrderTurnSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SaleCart.clear();
        activity.finish();
    }
}
