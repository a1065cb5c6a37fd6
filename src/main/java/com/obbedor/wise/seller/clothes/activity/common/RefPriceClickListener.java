/*
 * Click handler for the reference purchase price row. It sets selectedId to "1" and stores the
 * price, then returns through returnResult; unlike the recent price rows, it does not check for a
 * blank price.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;

/**
 * 参考进货价点击监听器
 * 更新选中状态为"1"（表示参考进价），并返回结果
 */
class RefPriceClickListener implements View.OnClickListener {
    final PriceSelectActivity activity;
    final String price;

    RefPriceClickListener(PriceSelectActivity activity, String price) {
        this.activity = activity;
        this.price = price;
    }

    @Override
    public void onClick(View v) {
        activity.selectedId = "1";
        activity.selectedPrice = price;
        activity.returnResult(price);
    }
}
