package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Handles the IME action on the sale list search bar.
 * Triggers a list refresh when the user presses the search/go key.
 */
class SaleListSearchActionListener implements TextView.OnEditorActionListener {

    final SaleListActivity activity;

    SaleListSearchActionListener(SaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // isSearching blocks repeat presses and is not cleared here. Both paths return false.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_GO) && !activity.isSearching) {
            activity.barcodeKeyword = activity.searchKey.getText().toString();
            activity.pageIndex2 = "1";
            activity.isSearching = true;
            activity.reloadData();
            return false;
        }
        return false;
    }
}
