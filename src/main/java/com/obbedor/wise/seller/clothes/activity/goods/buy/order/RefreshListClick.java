/*
 * Click handler that only calls submitSelection on MerchandisePurchasedOrderSelectList, passing
 * nothing from the clicked view.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;

class RefreshListClick implements View.OnClickListener {
    final MerchandisePurchasedOrderSelectList list;

    RefreshListClick(MerchandisePurchasedOrderSelectList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.submitSelection();
    }
}
