package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

/**
 * Reloads the list with its current settings.
 */
class RefreshClickListener2 implements View.OnClickListener {
    final IOInListActivity activity;
    RefreshClickListener2(IOInListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.resetList();
    }
}
