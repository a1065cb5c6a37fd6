/*
 * Click handler that calls clearSearchFields on the sale list and does nothing else, so any reload
 * depends on that method.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

/**
 * Resets the search fields of the sale list.
 */
class SaleListReloadClickListener implements View.OnClickListener {

    final SaleListActivity activity;

    SaleListReloadClickListener(SaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearSearchFields();
    }
}
