/*
 * Dialog button handler that runs the detail screen's audit with state "0", whatever button index
 * the dialog reports.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

class StateResetListener implements DialogInterface.OnClickListener {
    final PurchasedOrderDetail detail;

    StateResetListener(PurchasedOrderDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String state = "0";
        detail.doAudit(state);
    }
}
