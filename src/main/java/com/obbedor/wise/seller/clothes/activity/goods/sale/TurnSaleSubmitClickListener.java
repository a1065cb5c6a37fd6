/*
 * Click handler that calls confirmDiscard on the turn-sale screen and does nothing more, so what
 * the click leads to is decided by that method.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

/**
 * Asks the activity to confirm discarding the changes.
 */
class TurnSaleSubmitClickListener implements View.OnClickListener {

    final SaleOrderTurnSaleActivity activity;

    TurnSaleSubmitClickListener(SaleOrderTurnSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDiscard();
    }
}
