/*
 * Click handler that shows a product's image on the purchase cart screen by passing its stored
 * productId and imageUrl to showProductImage.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

class PurProductImageClickListener implements View.OnClickListener {
    final PurProductCartActivity activity;
    final String productId;
    final String imageUrl;

    PurProductImageClickListener(PurProductCartActivity activity, String productId, String imageUrl) {
        this.activity = activity;
        this.productId = productId;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View view) {
        activity.showProductImage(productId, imageUrl);
    }
}
