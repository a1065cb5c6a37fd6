/*
 * When the sort selector changes, its getstate() array is stored on the activity. Its first three
 * entries become createDateSort, productCodeFilter and productNameFilter, in that order, and the
 * list then reloads. The array must hold at least three items.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import com.obbedor.app.core.views.SelectRank;

class RankSelectionListener implements SelectRank.RankListener {
    final MerchandiseListActivity activity;
    final SelectRank rank;


    RankSelectionListener(MerchandiseListActivity a, SelectRank r) {
        this.activity = a;
        this.rank = r;
    }

    @Override
    public void onRankChanged() {
        activity.selectedItems = this.rank.getstate();
        activity.createDateSort = activity.selectedItems[0];
        activity.productCodeFilter = activity.selectedItems[1];
        activity.productNameFilter = activity.selectedItems[2];
        activity.reloadData();
    }
}
