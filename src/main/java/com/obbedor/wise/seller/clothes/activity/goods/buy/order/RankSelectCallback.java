package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import com.obbedor.app.core.views.SelectRank;

/**
 * Copies the four rank states out of the SelectRank control, then reloads the order list.
 */
class RankSelectCallback implements SelectRank.RankListener {
    final PurchasedOrderList orderList;
    final SelectRank rank;

    RankSelectCallback(PurchasedOrderList orderList, SelectRank rank) {
        this.orderList = orderList;
        this.rank = rank;
    }

    @Override
    public void onRankChanged() {
        // getstate() must return at least four entries, or the index reads below throw.
        orderList.rankStates = rank.getstate();
        orderList.firstRankState = orderList.rankStates[0];
        orderList.secondRankState = orderList.rankStates[1];
        orderList.thirdRankState = orderList.rankStates[2];
        orderList.fourthRankState = orderList.rankStates[3];
        // Reload only after all four fields are set, so the query sees the new ranking.
        orderList.reloadData();
    }
}
