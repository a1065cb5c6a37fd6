/*
 * Sets the list's pageNo to the string "2" and reloads; each click sets the same value, so
 * repeated clicks only repeat the reload.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

/**
 * 进货单列表 - 筛选点击监听器
 */
class PurchasedListUnpaidFilterListener implements View.OnClickListener {
    final PurchasedListActivity activity;

    PurchasedListUnpaidFilterListener(PurchasedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.pageNo = "2";
        activity.reloadData();
    }
}
