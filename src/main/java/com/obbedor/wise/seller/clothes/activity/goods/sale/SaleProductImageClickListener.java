/*
 * Click handler that shows one product image through the static BaseActivity.baseAct, using the
 * URL and name fixed when the listener was built.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

/**
 * Shows a product image when clicked.
 */
class SaleProductImageClickListener implements View.OnClickListener {

    final SaleProductEditActivity activity;
    final String imageUrl;
    final String imageName;

    SaleProductImageClickListener(SaleProductEditActivity activity, String imageUrl, String imageName) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.imageName = imageName;
    }

    @Override
    public void onClick(View v) {
        // The image is shown on whatever activity baseAct holds at click time, not on the stored
        // activity.
        BaseActivity.baseAct.showProductImage(imageUrl, imageName);
    }
}
