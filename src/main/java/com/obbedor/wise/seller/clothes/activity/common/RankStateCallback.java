/*
 * Called by a SelectRank when its sort state changes. It copies the rank's state array into the
 * activity and reloads the product list.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import com.obbedor.app.core.views.SelectRank;

/**
 * 排序状态变化回调
 * 当排序状态改变时更新排序参数并刷新列表
 */
class RankStateCallback implements SelectRank.RankListener {
    final CommonSelectProductActivity activity;
    final SelectRank rank;

    RankStateCallback(CommonSelectProductActivity activity, SelectRank rank) {
        this.activity = activity;
        this.rank = rank;
    }

    @Override
    public void onRankChanged() {
        // The array needs at least three entries: index 0 is the sort order, 1 the product code
        // key and 2 the product name key.
        activity.sortColumns = rank.getstate();
        activity.sortOrder = activity.sortColumns[0];
        activity.productNameKey = activity.sortColumns[2];
        activity.productCodeKey = activity.sortColumns[1];
        activity.reloadData();
    }
}
