/*
 * Clear-button handler that empties the search box, drops the shared static barcode filter and
 * reloads the list unfiltered.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final MerchandiseTransferSelectListActivity activity;

    ClearSearchClickListener(MerchandiseTransferSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // setText fires any attached TextWatcher first; the two lines after still run, so the
        // filter is reset and the list reloaded either way.
        activity.searchEdit.setText("");
        MerchandiseTransferSelectListActivity.searchBarCode = "";
        activity.reloadData();
    }
}
