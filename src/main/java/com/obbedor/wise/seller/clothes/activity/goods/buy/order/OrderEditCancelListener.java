/*
 * Dialog button handler for the order edit or copy-add screen that only finishes that screen,
 * without touching the sale cart.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

class OrderEditCancelListener implements DialogInterface.OnClickListener {
    final PurchasedOrderEditOrCopyAddActivity activity;

    OrderEditCancelListener(PurchasedOrderEditOrCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
