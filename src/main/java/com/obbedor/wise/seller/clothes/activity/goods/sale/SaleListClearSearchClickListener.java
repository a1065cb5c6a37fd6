/*
 * Click handler that empties the sale list's search box; setText fires any TextWatcher attached to
 * the box, so such a watcher sees the empty text as a normal change.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

/**
 * Clears the search text field.
 */
class SaleListClearSearchClickListener implements View.OnClickListener {

    final SaleListActivity activity;

    SaleListClearSearchClickListener(SaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchKey.setText("");
    }
}
