/*
 * Starts a search from the keyboard's search, go or enter action. It sets the searching flag,
 * copies the box text into the search key and reloads, and ignores these actions while a search is
 * running.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final PurchasedOrderList list;

    SearchEditorActionListener(PurchasedOrderList list) {
        this.list = list;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_GO) && !list.isSearching) {
            list.isSearching = true;
            list.searchKey = list.searchEdit.getText().toString();
            list.reloadData();
        }

        // Returning false leaves the editor's default handling in place.
        return false;
    }
}
