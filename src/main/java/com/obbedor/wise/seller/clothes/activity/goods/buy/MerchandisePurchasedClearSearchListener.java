/*
 * Clears the product selection screen's search box and keyword, then reloads the list without a
 * filter.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

/**
 * 选择商品界面 - 清除搜索按钮点击监听器
 */
class MerchandisePurchasedClearSearchListener implements View.OnClickListener {
    final MerchandisePurchasedSelectListActivity activity;

    MerchandisePurchasedClearSearchListener(MerchandisePurchasedSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
        // searchKeyword is static, so clearing it resets the filter for every instance of the
        // selection screen, and it must be cleared before reloadData reads it.
        MerchandisePurchasedSelectListActivity.searchKeyword = "";
        activity.reloadData();
    }
}
