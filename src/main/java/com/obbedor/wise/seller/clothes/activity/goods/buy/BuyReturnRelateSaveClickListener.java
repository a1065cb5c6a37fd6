/*
 * Calls goToSettlement() on the BuyReturnRelateAddActivity it holds every time its view is
 * clicked, without using the view argument.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

class BuyReturnRelateSaveClickListener implements View.OnClickListener {
    final BuyReturnRelateAddActivity activity;

    BuyReturnRelateSaveClickListener(BuyReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goToSettlement();
    }
}
