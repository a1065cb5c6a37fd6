/*
 * Copies the sort choices from SelectRank into the bill list's search fields and reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import com.obbedor.app.core.views.SelectRank;

/**
 * 进货单列表 - 排序选择完成监听器
 */
class PurchasedListRankSelectListener implements SelectRank.RankListener {
    final PurchasedListActivity activity;
    final SelectRank rank;

    PurchasedListRankSelectListener(PurchasedListActivity activity, SelectRank rank) {
        this.activity = activity;
        this.rank = rank;
    }

    @Override
    public void onRankChanged() {
        // getstate must return at least four entries, read in order as date, bill number, supplier
        // and amount, or indexing throws ArrayIndexOutOfBoundsException.
        activity.keywordList = rank.getstate();
        activity.dateSearch = activity.keywordList[0];
        activity.buyNoSearch = activity.keywordList[1];
        activity.supplierSearch = activity.keywordList[2];
        activity.amountSearch = activity.keywordList[3];
        activity.reloadData();
    }
}
