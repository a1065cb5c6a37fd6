/*
 * Pay button handler. When CommonUtil2 reports the service as available, it opens the pay dialog
 * at once; otherwise it queries the SOB state on the activity and sets copyPending.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class PayClickListener implements View.OnClickListener {
    final SaleDetailActivity activity;

    PayClickListener(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil2.isServiceAvailable())
            activity.showPayDialog(false);
        else {
            activity.querySOBState();
            activity.copyPending = true;
        }
    }
}
