/*
 * Runs a bill search when the keyboard's search, go or enter action fires, copying the box text
 * into the list's keyword and reloading.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 进货单列表 - 搜索键盘回车监听器
 */
class PurchasedListSearchActionListener implements TextView.OnEditorActionListener {
    final PurchasedListActivity activity;

    PurchasedListSearchActionListener(PurchasedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // actionId 根据输入法的IME_ACTION_XX来规定的
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_GO) {
            // isSearching is set before reloadData, so repeated enter events are ignored until
            // other code clears the flag.
            if (!activity.isSearching) {
                activity.isSearching = true;
                activity.searchKeyword = activity.searchEdit.getText().toString();

                activity.reloadData();
            }
        }

        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
