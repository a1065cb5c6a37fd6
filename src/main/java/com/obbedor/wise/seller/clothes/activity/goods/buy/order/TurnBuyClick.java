/*
 * Click handler that calls goToSettlement on BuyOrderTurnBuyActivity, ignoring the clicked view.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;

class TurnBuyClick implements View.OnClickListener {
    final BuyOrderTurnBuyActivity activity;

    TurnBuyClick(BuyOrderTurnBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToSettlement();
    }
}
