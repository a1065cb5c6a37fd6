/*
 * Empties the search box and the static scanCode before reloading, so the reload runs without any
 * text or scanned-code search.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

class SearchClearListener implements View.OnClickListener {
    final MerchandiseListActivity activity;

    SearchClearListener(MerchandiseListActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
        MerchandiseListActivity.scanCode = "";
        activity.reloadData();
    }
}
