/*
 * Rank view callback that copies the rank's state array into the sale list's filter fields and
 * reloads, so the query uses the new values.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import com.obbedor.app.core.views.SelectRank;

/**
 * Reads the filter state from the rank view and reloads the sale list.
 */
class SaleListRankSelectListener implements SelectRank.RankListener {

    final SaleListActivity activity;
    final SelectRank rank;

    SaleListRankSelectListener(SaleListActivity activity, SelectRank rank) {
        this.activity = activity;
        this.rank = rank;
    }

    @Override
    public void onRankChanged() {
        // The array must hold at least four entries; index 0 goes to saleDateOrder, 1 to saleNo, 2
        // to clientName and 3 to faReceAmt.
        activity.searchFields = rank.getstate();
        activity.saleDateOrder = activity.searchFields[0];
        activity.saleNo = activity.searchFields[1];
        activity.clientName = activity.searchFields[2];
        activity.faReceAmt = activity.searchFields[3];
        activity.reloadData();
    }
}
