/*
 * Keyboard action handler that runs a search with the box's text when the search, go or Enter
 * action arrives.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final MerchandiseTransferSelectListActivity activity;

    SearchEditorActionListener(MerchandiseTransferSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_NULL ||
                actionId == EditorInfo.IME_ACTION_GO) {

            // isSearching blocks a second search while one is pending; this handler sets it but
            // never clears it.
            if (!activity.isSearching) {
                activity.isSearching = true;
                MerchandiseTransferSelectListActivity.searchBarCode = activity.searchEdit.getText().toString();
                activity.reloadData();
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling for it
        // still runs.
        return false;
    }
}
