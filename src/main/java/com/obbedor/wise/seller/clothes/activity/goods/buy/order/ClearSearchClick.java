/*
 * Click handler that empties the search field, resets the static barCode shared by every
 * MerchandisePurchasedOrderSelectList instance, then reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;

class ClearSearchClick implements View.OnClickListener {
    final MerchandisePurchasedOrderSelectList list;

    ClearSearchClick(MerchandisePurchasedOrderSelectList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.searchEdit.setText("");
        MerchandisePurchasedOrderSelectList.barCode = "";
        list.reloadData();
    }
}
