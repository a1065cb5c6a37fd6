/*
 * Dialog button handler that closes the purchase order detail screen it was built with, whatever
 * button index is passed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

class FinishDetailListener implements DialogInterface.OnClickListener {
    final PurchasedOrderDetail detail;

    FinishDetailListener(PurchasedOrderDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detail.finish();
    }
}
