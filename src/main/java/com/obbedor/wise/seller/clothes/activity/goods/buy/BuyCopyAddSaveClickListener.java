/*
 * Starts queryStock() on the BuyCopyAddActivity it holds each time its view is clicked, ignoring
 * the view argument.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

class BuyCopyAddSaveClickListener implements View.OnClickListener {
    final BuyCopyAddActivity activity;

    BuyCopyAddSaveClickListener(BuyCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.queryStock();
    }
}
