/*
 * Opens the order list's sliding side menu after taking focus from the search box and hiding the
 * soft keyboard, so the keyboard does not stay over the menu.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class OrderListMenuListener implements View.OnClickListener {
    final PurchasedOrderList list;

    OrderListMenuListener(PurchasedOrderList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.searchEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) list.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(list.searchEdit.getWindowToken(), 0);

        list.slidingMenu.showMenu();
    }
}
