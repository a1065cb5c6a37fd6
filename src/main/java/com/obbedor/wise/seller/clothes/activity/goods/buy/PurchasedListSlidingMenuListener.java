/*
 * Opens the bill list's sliding menu after taking focus off the search box and hiding the
 * keyboard.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.app.Service;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 进货单列表 - 侧边菜单按钮点击监听器
 */
class PurchasedListSlidingMenuListener implements View.OnClickListener {
    final PurchasedListActivity activity;

    PurchasedListSlidingMenuListener(PurchasedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
        // searchEdit's window token tells the input method which window's keyboard to hide; doing
        // it before showMenu keeps the keyboard from staying over the menu.
        imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        activity.slidingMenu.showMenu();
    }
}
