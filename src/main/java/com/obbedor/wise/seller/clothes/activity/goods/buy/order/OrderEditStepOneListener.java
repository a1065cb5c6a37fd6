/*
 * View click handler that moves the order edit or copy-add screen on to its settlement step,
 * whatever view was clicked.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;

class OrderEditStepOneListener implements View.OnClickListener {
    final PurchasedOrderEditOrCopyAddActivity activity;

    OrderEditStepOneListener(PurchasedOrderEditOrCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goSettlement();
    }
}
