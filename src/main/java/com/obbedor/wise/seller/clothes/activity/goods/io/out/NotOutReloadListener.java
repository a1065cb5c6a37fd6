/*
 * Click handler that does nothing but call the activity's toggleSelectAll.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

class NotOutReloadListener implements View.OnClickListener {
    final IONotOutDetailActivity activity;

    NotOutReloadListener(IONotOutDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.toggleSelectAll();
    }
}
