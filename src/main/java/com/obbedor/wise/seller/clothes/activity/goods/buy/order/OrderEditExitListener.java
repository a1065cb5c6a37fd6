/*
 * Dialog button handler that finishes the order edit or copy-add screen for any button index,
 * leaving the sale cart as it is.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

class OrderEditExitListener implements DialogInterface.OnClickListener {
    final PurchasedOrderEditOrCopyAddActivity activity;

    OrderEditExitListener(PurchasedOrderEditOrCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
