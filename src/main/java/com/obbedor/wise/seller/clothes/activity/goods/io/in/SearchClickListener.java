package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

/**
 * First press shows the search box; a press while it is shown runs the search.
 */
class SearchClickListener implements View.OnClickListener {
    final IOInListActivity activity;
    SearchClickListener(IOInListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        if (activity.titleBar.getSearchIsShow()) {
            // remarkText must be set before resetList so the refresh uses the new search text.
            activity.remarkText = activity.titleBar.getSearchValue(); activity.resetList();
        } else {
            if (activity.noIoInMode) activity.titleBar.setSearchMode(true, "单号、品名、往来单位、备注");
            else activity.titleBar.setSearchMode(true, "单号、品名、往来单位、备注");
        }
    }
}
