/*
 * Dialog handler that finishes BuyOrderTurnBuyActivity on any button, leaving SaleCart untouched,
 * unlike the exit handlers that clear or reset it first.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final BuyOrderTurnBuyActivity activity;

    FinishActivityListener(BuyOrderTurnBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
