/*
 * Dialog button handler that resets the shared sale cart and then finishes the order edit or
 * copy-add screen, so the cart is reset before the screen closes.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

class OrderEditClearListener implements DialogInterface.OnClickListener {
    final PurchasedOrderEditOrCopyAddActivity activity;

    OrderEditClearListener(PurchasedOrderEditOrCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SaleCart.reset();
        activity.finish();
    }
}
