/*
 * Finishes the product selection screen when back is clicked; no result is set here, so the caller
 * receives whatever result the activity had already set.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

/**
 * 选择商品界面 - 返回按钮点击监听器
 */
class MerchandisePurchasedBackListener implements View.OnClickListener {
    final MerchandisePurchasedSelectListActivity activity;

    MerchandisePurchasedBackListener(MerchandisePurchasedSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
