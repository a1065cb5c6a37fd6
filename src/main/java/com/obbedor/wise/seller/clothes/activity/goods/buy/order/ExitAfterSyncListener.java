/*
 * Dialog handler that calls SaleCart.reset, rather than clear as ExitAfterCloseListener does,
 * before finishing BuyOrderTurnBuyActivity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

class ExitAfterSyncListener implements DialogInterface.OnClickListener {
    final BuyOrderTurnBuyActivity activity;

    ExitAfterSyncListener(BuyOrderTurnBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SaleCart.reset();
        activity.finish();
    }
}
