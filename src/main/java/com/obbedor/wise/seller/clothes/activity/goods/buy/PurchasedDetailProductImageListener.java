/*
 * Shows the product's image from the product detail screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

/**
 * 商品详情 - 商品图片点击监听器
 */
class PurchasedDetailProductImageListener implements View.OnClickListener {
    final PurchasedDetailProductActivity activity;

    PurchasedDetailProductImageListener(PurchasedDetailProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // imagePath and imageUrl are read at click time, so values the activity loads after wiring
        // this listener are used.
        activity.showProductImage(activity.imagePath, activity.imageUrl);
    }
}
