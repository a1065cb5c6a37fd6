/*
 * Before the sliding menu opens, focus is taken off the search box and the soft keyboard is hidden
 * using the search box's window token, so the keyboard does not stay up over the menu.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchMenuOpenListener implements View.OnClickListener {
    final MerchandiseListActivity activity;

    SearchMenuOpenListener(MerchandiseListActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        activity.slidingMenu.showMenu();
    }
}
