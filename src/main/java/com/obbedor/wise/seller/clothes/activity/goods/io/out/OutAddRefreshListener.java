/*
 * Click handler that sets storeCheckRequired before calling submitIO, so the flag is already true
 * while that submission runs.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

class OutAddRefreshListener implements View.OnClickListener {
    final IOOutAddActivity activity;

    OutAddRefreshListener(IOOutAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.storeCheckRequired = true;
        this.activity.submitIO();
    }
}
