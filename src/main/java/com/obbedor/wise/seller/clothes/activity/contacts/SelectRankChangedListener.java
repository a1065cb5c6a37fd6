/*
 * Reloads the list when the sort controls change, copying the rank view's state array into the
 * activity's sort fields.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import com.obbedor.app.core.views.SelectRank;

class SelectRankChangedListener implements SelectRank.RankListener {
    final CustomSupplierListActivity activity;

    SelectRankChangedListener(CustomSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRankChanged() {
        // getstate() must return at least three entries, or the indexing below throws
        // ArrayIndexOutOfBoundsException: index 0 is the sort order, 1 the name sort value, 2 the
        // amount sort value.
        this.activity.tabTitles = this.activity.rankView.getstate();
        this.activity.sortOrder = this.activity.tabTitles[0];
        this.activity.sortNameValue = this.activity.tabTitles[1];
        this.activity.sortAmountValue = this.activity.tabTitles[2];
        this.activity.resetList();
    }
}
