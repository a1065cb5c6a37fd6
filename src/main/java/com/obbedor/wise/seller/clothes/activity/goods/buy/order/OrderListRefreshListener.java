/*
 * View click handler that reloads the order list's data through the list's reload method, whatever
 * view was clicked.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;

class OrderListRefreshListener implements View.OnClickListener {
    final PurchasedOrderList list;

    OrderListRefreshListener(PurchasedOrderList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.reloadData();
    }
}
