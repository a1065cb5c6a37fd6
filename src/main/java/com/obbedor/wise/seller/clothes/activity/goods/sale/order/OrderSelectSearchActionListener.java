/*
 * Editor action handler for the sale order picker's search box. On a matching action, it copies
 * the typed text into the static searchKey and reloads the list, unless a search is already
 * running.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Starts a search on IME search (3), unspecified (0) or go (2).
 */
class OrderSelectSearchActionListener implements TextView.OnEditorActionListener {
    final MerchandiseSaleOrderSelectList list;

    OrderSelectSearchActionListener(MerchandiseSaleOrderSelectList selectList) {
        list = selectList;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || EditorInfo.IME_ACTION_GO == actionId) {
            // isSearching blocks repeat searches. This listener never clears it.
            if (!list.isSearching) {
                list.isSearching = true;
                // searchKey is static, so all instances of the list share it, and it keeps its
                // value until the next search writes it.
                MerchandiseSaleOrderSelectList.searchKey = list.searchEdit.getText().toString();
                list.reloadData();
            }

            // Always returns false, so the IME still handles the action itself.
            return false;
        } else {
            // Other action ids also get false, so every action reaches the IME's default handling.
            return false;
        }
    }
}
