/*
 * On the order detail screen, opens the pay dialog directly when the service check passes.
 * Otherwise it sets the pending-audit flag and queries the SOB state.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class PayClickListener implements View.OnClickListener {
    final PurchasedOrderDetail detail;

    PayClickListener(PurchasedOrderDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil2.isServiceAvailable()) {
            detail.showPayDialog(false);
        } else {
            detail.pendingAudit = true;
            detail.querySOBState();
        }
    }
}
