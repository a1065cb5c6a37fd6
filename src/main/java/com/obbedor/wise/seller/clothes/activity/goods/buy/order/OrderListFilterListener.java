/*
 * View click handler that resets the order list's filter fields through the list's own clearing
 * method, whatever view was clicked.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;

class OrderListFilterListener implements View.OnClickListener {
    final PurchasedOrderList list;

    OrderListFilterListener(PurchasedOrderList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.clearFilterFields();
    }
}
