/*
 * Hands the click to saveSelection on the product selection screen; all of the saving work lives
 * in the activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

/**
 * 选择商品界面 - 点击时保存选择
 */
class MerchandisePurchasedQueryListener implements View.OnClickListener {
    final MerchandisePurchasedSelectListActivity activity;

    MerchandisePurchasedQueryListener(MerchandisePurchasedSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.saveSelection();
    }
}
