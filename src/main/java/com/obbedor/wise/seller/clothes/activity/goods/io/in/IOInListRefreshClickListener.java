/*
 * Click handler that hands the refresh entirely to resetList on the stock-in list and keeps no
 * state of its own.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

/**
 * Reloads the list with its current settings.
 */
class IOInListRefreshClickListener implements View.OnClickListener {
    final IOInListActivity activity;
    IOInListRefreshClickListener(IOInListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.resetList();
    }
}
