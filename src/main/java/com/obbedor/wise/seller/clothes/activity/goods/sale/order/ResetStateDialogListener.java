/*
 * Dialog button handler that calls changeAuditState with "0" on the order detail screen it was
 * built with.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;

class ResetStateDialogListener implements DialogInterface.OnClickListener {
    final SaleOrderDetail detail;

    ResetStateDialogListener(SaleOrderDetail orderDetail) {
        detail = orderDetail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detail.changeAuditState("0");
    }
}
