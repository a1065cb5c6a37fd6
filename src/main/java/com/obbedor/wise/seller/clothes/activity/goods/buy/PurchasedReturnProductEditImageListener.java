/*
 * Shows a product's image from the return edit screen using the url and name fixed when the
 * listener was built.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

/**
 * 进货退货单编辑商品 - 商品图片点击监听器
 */
class PurchasedReturnProductEditImageListener implements View.OnClickListener {
    final PurchasedReturnProductEditActivity activity;
    final String imageUrl;
    final String imageName;

    PurchasedReturnProductEditImageListener(PurchasedReturnProductEditActivity activity, String imageUrl, String imageName) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.imageName = imageName;
    }

    @Override
    public void onClick(View v) {
        // Goes through the shared BaseActivity.baseAct, not through the return edit activity held
        // by this listener.
        BaseActivity.baseAct.showProductImage(imageUrl, imageName);
    }
}
