/*
 * Dialog handler that clears the shared SaleCart and then finishes BuyOrderTurnBuyActivity, the
 * same two steps in the same order as ExitAfterCloseListener.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

class ExitTurnBuyConfirmListener implements DialogInterface.OnClickListener {
    final BuyOrderTurnBuyActivity activity;

    ExitTurnBuyConfirmListener(BuyOrderTurnBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SaleCart.clear();
        activity.finish();
    }
}
