/*
 * Dialog button handler with an empty body, for a button whose only effect on the edit screen is
 * the dialog's own closing.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

class OrderEditNoopListener implements DialogInterface.OnClickListener {
    final PurchasedOrderEditOrCopyAddActivity activity;

    OrderEditNoopListener(PurchasedOrderEditOrCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
