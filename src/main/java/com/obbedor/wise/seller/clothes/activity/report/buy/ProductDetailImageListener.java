/*
 * Opens the image for the URL and product name fixed at construction by calling showProductImage
 * on BuyProductDetailListActivity.
 */
package com.obbedor.wise.seller.clothes.activity.report.buy;

import android.view.View;

class ProductDetailImageListener implements View.OnClickListener {
    final BuyProductDetailListActivity activity;
    final String imageUrl;
    final String productName;

    ProductDetailImageListener(BuyProductDetailListActivity activity, String imageUrl, String productName) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.productName = productName;
    }

    @Override
    public void onClick(View v) {
        activity.showProductImage(imageUrl, productName);
    }
}
