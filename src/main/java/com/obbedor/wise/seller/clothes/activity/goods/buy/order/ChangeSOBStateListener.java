/*
 * Dialog button handler that asks the order detail screen to change its SOB state, whatever button
 * index it receives.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

class ChangeSOBStateListener implements DialogInterface.OnClickListener {
    final PurchasedOrderDetail detail;

    ChangeSOBStateListener(PurchasedOrderDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detail.changeSOBState();
    }
}
