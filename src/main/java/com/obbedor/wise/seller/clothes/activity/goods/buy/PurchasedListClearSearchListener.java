/*
 * Empties the bill list's search box; the keyword reset and reload come from the box's text
 * watcher, such as PurchasedListSearchWatcher, reacting to the blank text.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

/**
 * 进货单列表 - 清除搜索按钮点击监听器
 */
class PurchasedListClearSearchListener implements View.OnClickListener {
    final PurchasedListActivity activity;

    PurchasedListClearSearchListener(PurchasedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
