/*
 * Captures an image URL and a local path at construction and passes both to the activity's
 * showProductImage on click, so each listener shows the image it was built with.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

class ProductImageClickListener implements View.OnClickListener {
    final IONotInDetailActivity activity;
    final String imageUrl;
    final String imagePath;

    ProductImageClickListener(IONotInDetailActivity activity, String imageUrl, String imagePath) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        activity.showProductImage(imageUrl, imagePath);
    }
}
