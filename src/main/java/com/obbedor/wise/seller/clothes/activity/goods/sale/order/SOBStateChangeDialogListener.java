/*
 * Dialog button handler that calls changeSOBState, with no arguments, on the order detail screen
 * it was built with.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;

class SOBStateChangeDialogListener implements DialogInterface.OnClickListener {
    final SaleOrderDetail detail;

    SOBStateChangeDialogListener(SaleOrderDetail orderDetail) {
        detail = orderDetail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detail.changeSOBState();
    }
}
