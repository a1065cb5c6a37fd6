/*
 * Editor action handler for the purchase order picker's search box. On search, go or Enter, it
 * copies the typed text into the shared static barCode and reloads the list, unless a search is
 * already running.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Runs a barcode or keyword search from the keyboard action key.
 */
class OrderSelectSearchActionListener implements TextView.OnEditorActionListener {
    final MerchandisePurchasedOrderSelectList list;

    OrderSelectSearchActionListener(MerchandisePurchasedOrderSelectList list) {
        this.list = list;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL also covers the Enter key on a hardware keyboard.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_GO) && !list.isSearching) {
            // While isSearching is true, further actions are ignored, so one search runs at a
            // time.
            list.isSearching = true;
            // barCode is static, so every instance of the list shares it, and it keeps its value
            // until the next search writes it.
            MerchandisePurchasedOrderSelectList.barCode = list.searchEdit.getText().toString();
            // This listener does not reset isSearching, so the list has to clear it before another
            // search can run.
            list.reloadData();
        }
        // Returns false, so the editor still runs its default action handling.
        return false;
    }
}
