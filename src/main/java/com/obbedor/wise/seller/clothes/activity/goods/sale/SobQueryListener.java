/*
 * Click handler that queries the SOB state and sets copyPending, as PayClickListener does when the
 * service is unavailable.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

class SobQueryListener implements View.OnClickListener {
    final SaleDetailActivity activity;

    SobQueryListener(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.querySOBState();
        activity.copyPending = true;
    }
}
