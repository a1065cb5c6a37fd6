/*
 * On click, calls the activity's toggleSelectAll; the listener keeps no state of its own.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final IONotInDetailActivity activity;

    RefreshClickListener(IONotInDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleSelectAll();
    }
}
