/*
 * Sort-bar callback that copies the SelectRank state into PurchasedOrderList's four sort fields
 * and reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import com.obbedor.app.core.views.SelectRank;

class RankSelectCallback implements SelectRank.RankListener {
    final PurchasedOrderList orderList;
    final SelectRank rank;

    RankSelectCallback(PurchasedOrderList orderList, SelectRank rank) {
        this.orderList = orderList;
        this.rank = rank;
    }

    @Override
    public void onRankChanged() {
        // Indices 0 to 3 map to buyDateSort, buyNoSort, supplierNameSort and payableSort, so
        // getstate must return at least four entries or the reads throw.
        orderList.sortNames = rank.getstate();
        orderList.buyDateSort = orderList.sortNames[0];
        orderList.buyNoSort = orderList.sortNames[1];
        orderList.supplierNameSort = orderList.sortNames[2];
        orderList.payableSort = orderList.sortNames[3];
        orderList.reloadData();
    }
}
