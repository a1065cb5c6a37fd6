/*
 * Resets the bill list's search conditions by calling resetSearchFields; the reset itself lives in
 * the activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

/**
 * 进货单列表 - 点击时重置搜索条件
 */
class PurchasedListRefreshListener implements View.OnClickListener {
    final PurchasedListActivity activity;

    PurchasedListRefreshListener(PurchasedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetSearchFields();
    }
}
