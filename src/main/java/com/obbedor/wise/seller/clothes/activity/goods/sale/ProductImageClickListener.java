/*
 * Click handler that shows the product image on the detail screen, reading the screen's imageUrl
 * and thumbUrl at click time, so later changes to those fields are used.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

/**
 * Shows the product image when clicked.
 */
class ProductImageClickListener implements View.OnClickListener {

    final SaleDetailProductActivity activity;

    ProductImageClickListener(SaleDetailProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProductImage(activity.imageUrl, activity.thumbUrl);
    }
}
