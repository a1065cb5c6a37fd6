/*
 * Clears focus from the search field, hides the soft keyboard for that field's window, then opens
 * the activity's sliding menu.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchMenuClickListener implements View.OnClickListener {
    final ReturnedPurchaseListActivity activity;

    SearchMenuClickListener(ReturnedPurchaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Focus is dropped before the keyboard is hidden and before showMenu(), so the search
        // field no longer holds input when the menu appears.
        activity.searchKey.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.searchKey.getWindowToken(),
                0); // 强制隐藏键盘
        activity.slidingMenu.showMenu();
    }
}
