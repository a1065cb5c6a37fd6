/*
 * If the service check passes, the list's pay dialog opens at once. Otherwise the list marks an
 * add as pending and queries the SOB state first.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class OrderListPayListener implements View.OnClickListener {
    final PurchasedOrderList list;

    OrderListPayListener(PurchasedOrderList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil2.isServiceAvailable()) {
            list.showPayDialog(false);
        } else {
            list.pendingAdd = true;
            list.querySOBState();
        }
    }
}
