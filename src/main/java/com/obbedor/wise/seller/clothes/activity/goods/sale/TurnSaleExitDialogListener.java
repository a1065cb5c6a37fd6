/*
 * Dialog handler that empties the shared SaleCart with clear and then finishes the turn-sale
 * screen; the dialog and the button pressed are ignored.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

/**
 * Clears the cart and finishes the activity.
 */
class TurnSaleExitDialogListener implements DialogInterface.OnClickListener {

    final SaleOrderTurnSaleActivity activity;

    TurnSaleExitDialogListener(SaleOrderTurnSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SaleCart.clear();
        activity.finish();
    }
}
