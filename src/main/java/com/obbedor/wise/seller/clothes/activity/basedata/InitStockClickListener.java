/*
 * Click handler that passes straight to InitStockActivity.saveAndFinish and holds no state beyond
 * the activity reference.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

class InitStockClickListener implements View.OnClickListener {
    final InitStockActivity activity;

    InitStockClickListener(InitStockActivity activityParam) {
        activity = activityParam;
    }

    public void onClick(View v) {
        activity.saveAndFinish();
    }
}
