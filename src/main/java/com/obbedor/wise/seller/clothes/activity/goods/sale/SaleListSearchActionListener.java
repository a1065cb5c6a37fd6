package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.KeyEvent;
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
        // 3, 2 and 0 are EditorInfo's search, go and unspecified actions. isSearching blocks
        // repeat presses and is not cleared here. Both paths return false.
        if ((actionId == 3 || actionId == 0 || actionId == 2) && !activity.isSearching) {
            activity.barcodeKeyword = activity.searchKey.getText().toString();
            activity.pageIndex2 = "1";
            activity.isSearching = true;
            activity.reloadData();
            return false;
        }
        return false;
    }
}
