/*
 * Click handler that calls confirmAbandon on BuyOrderTurnBuyActivity, passing nothing from the
 * clicked view.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;

class TurnBuyConfirmClick implements View.OnClickListener {
    final BuyOrderTurnBuyActivity activity;

    TurnBuyConfirmClick(BuyOrderTurnBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmAbandon();
    }
}
