/*
 * Click handler that calls submitStockQuery on the turn-sale screen; all of the query work is done
 * by that method.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

/**
 * Submits the stock query for the current order.
 */
class TurnSaleConfirmClickListener implements View.OnClickListener {

    final SaleOrderTurnSaleActivity activity;

    TurnSaleConfirmClickListener(SaleOrderTurnSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitStockQuery();
    }
}
