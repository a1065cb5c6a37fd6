/*
 * Tap handler that asks IONotInDetailActivity to show the image for the product code and name
 * captured at construction.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

class ProductImageViewListener implements View.OnClickListener {
    final IONotInDetailActivity activity;
    final String productCode;
    final String productName;
    ProductImageViewListener(IONotInDetailActivity activity, String code, String name) {
        this.activity = activity;
        this.productCode = code;
        this.productName = name;
    }

    @Override
    public void onClick(View v) {
        activity.showProductImage(productCode, productName);
    }
}
