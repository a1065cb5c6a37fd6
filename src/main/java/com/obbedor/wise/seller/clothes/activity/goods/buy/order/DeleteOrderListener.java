/*
 * Dialog confirmation handler that asks the detail screen's buy-order service to delete the order
 * with that screen's buy id. A JSONException is only printed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

import org.json.JSONException;

class DeleteOrderListener implements DialogInterface.OnClickListener {
    final PurchasedOrderDetail detail;

    DeleteOrderListener(PurchasedOrderDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            detail.buyOrderService.deleteBuyOrder(detail.buyId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
