package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

/**
 * Shows the pay dialog when the service is available,
 * otherwise queries the SOB state first.
 */
class SaleListPayClickListener implements View.OnClickListener {

    final SaleListActivity activity;

    SaleListPayClickListener(SaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When the service is unavailable no dialog is shown; the state query starts and
        // pendingStateChange is set afterwards.
        if (CommonUtil2.isServiceAvailable()) {
            activity.showPayDialog(false);
        } else {
            activity.querySOBState();
            activity.pendingStateChange = true;
        }
    }
}
