/*
 * Click handler that closes the MerchandisePurchasedOrderSelectList screen by calling finish,
 * setting no result code here.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;

class CloseSelectListClick implements View.OnClickListener {
    final MerchandisePurchasedOrderSelectList list;

    CloseSelectListClick(MerchandisePurchasedOrderSelectList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.finish();
    }
}
