/*
 * Dialog confirmation handler that deletes the purchase order at a fixed row of the order list. It
 * reads the row's buy id from that row's map and passes it to the list's buy-order service.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

import com.obbedor.wise.seller.clothes.adapter.PurchaseListAdapter;

import java.util.Map;

import org.json.JSONException;

class OrderListDeleteListener implements DialogInterface.OnClickListener {
    final PurchasedOrderList list;
    final int position;

    OrderListDeleteListener(PurchasedOrderList list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The position is fixed when the listener is built, so the list must still hold that
            // row when the user confirms.
            Map map = list.dataList.get(position);
            // String.valueOf turns a missing key into the text "null" rather than throwing.
            String buyId = String.valueOf(map.get(PurchaseListAdapter.BuyIdKey));
            list.buyOrderService.deleteBuyOrder(buyId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
