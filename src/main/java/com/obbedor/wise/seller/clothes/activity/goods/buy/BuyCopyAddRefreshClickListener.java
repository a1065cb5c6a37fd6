/*
 * Passes each click on its view to confirmDiscard() on the BuyCopyAddActivity it holds, without
 * looking at which view was tapped.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

class BuyCopyAddRefreshClickListener implements View.OnClickListener {
    final BuyCopyAddActivity activity;

    BuyCopyAddRefreshClickListener(BuyCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDiscard();
    }
}
