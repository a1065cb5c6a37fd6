/*
 * Runs a search when the field reports an Enter key (IME_NULL), Search or Go action: copies the
 * searchKey text into keyword and reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ReturnedPurchaseListActivity activity;

    SearchEditorActionListener(ReturnedPurchaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The isSearching check blocks new searches from this listener while it is true.
        if ((actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_GO)
                && activity.isSearching != true) {
            activity.keyword = activity.searchKey.getText().toString();
            activity.reloadData();
            // The flag is set only after reloadData() is called and is never cleared here.
            activity.isSearching = true;
        }
        // Returning false leaves the action unconsumed, so the TextView still runs its default
        // handling.
        return false;
    }
}
