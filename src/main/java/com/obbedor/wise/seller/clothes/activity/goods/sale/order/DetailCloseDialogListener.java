/*
 * Dialog button handler that finishes the SaleOrderDetail activity it was built with when its
 * button is pressed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;

class DetailCloseDialogListener implements DialogInterface.OnClickListener {
    final SaleOrderDetail detail;

    DetailCloseDialogListener(SaleOrderDetail orderDetail) {
        detail = orderDetail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detail.finish();
    }
}
