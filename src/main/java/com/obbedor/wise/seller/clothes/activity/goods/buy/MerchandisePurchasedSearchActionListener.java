/*
 * Runs a product search when the keyboard's search, go or enter action fires, copying the box text
 * into the static keyword and reloading the list.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 选择商品界面 - 搜索键盘回车监听器
 */
class MerchandisePurchasedSearchActionListener implements TextView.OnEditorActionListener {
    final MerchandisePurchasedSelectListActivity activity;

    MerchandisePurchasedSearchActionListener(MerchandisePurchasedSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL is the id sent when the enter key triggers the action, so a hardware enter
        // works like the search and go keys.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_GO) {
            // isSearching is set before reloadData, so repeated enter events are ignored until
            // other code clears the flag.
            if (!activity.isSearching) {
                activity.isSearching = true;
                MerchandisePurchasedSelectListActivity.searchKeyword = activity.searchInput.getText().toString();
                activity.reloadData();
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
