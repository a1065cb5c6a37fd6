/*
 * Click handler that only empties the PurchasedOrderList search field; it sets no search key and
 * starts no reload itself.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;

class ClearSearchTextClick implements View.OnClickListener {
    final PurchasedOrderList orderList;

    ClearSearchTextClick(PurchasedOrderList orderList) {
        this.orderList = orderList;
    }

    @Override
    public void onClick(View v) {
        orderList.searchEdit.setText("");
    }
}
