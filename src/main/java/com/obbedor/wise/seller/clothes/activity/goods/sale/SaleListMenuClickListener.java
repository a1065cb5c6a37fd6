/*
 * Click handler that opens the sale list's sliding menu after taking focus off the search box and
 * hiding the soft keyboard, so the keyboard is not left over the menu.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the sliding menu and hides the soft input keyboard.
 */
class SaleListMenuClickListener implements View.OnClickListener {

    final SaleListActivity activity;

    SaleListMenuClickListener(SaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchKey.clearFocus();
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs the window token of a view in the keyboard's window; flag
        // 0 hides it with no extra condition.
        imm.hideSoftInputFromWindow(activity.searchKey.getWindowToken(), 0);

        activity.slidingMenu.showMenu();
    }
}
