/*
 * Click handler for the payment button on the order detail screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class PayClickListener implements View.OnClickListener {
    final SaleOrderDetail detail;

    PayClickListener(SaleOrderDetail orderDetail) {
        detail = orderDetail;
    }

    @Override
    public void onClick(View view) {
        // When the service check passes, the pay dialog opens at once. Otherwise querySOBState is
        // called and pendingEdit is set to true instead.
        if (CommonUtil2.isServiceAvailable()) {
            detail.showPayDialog(false);
        } else {
            detail.querySOBState();
            detail.pendingEdit = true;
        }

    }
}
