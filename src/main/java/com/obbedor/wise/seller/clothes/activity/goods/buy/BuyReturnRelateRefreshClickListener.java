/*
 * Routes each click on its view to confirmDiscard() on the BuyReturnRelateAddActivity it holds,
 * ignoring which view was clicked.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

class BuyReturnRelateRefreshClickListener implements View.OnClickListener {
    final BuyReturnRelateAddActivity activity;

    BuyReturnRelateRefreshClickListener(BuyReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDiscard();
    }
}
