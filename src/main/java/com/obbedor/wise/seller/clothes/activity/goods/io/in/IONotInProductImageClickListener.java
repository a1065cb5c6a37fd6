/*
 * Per-row click handler that shows a product image through the detail activity, using the code and
 * name captured when the row was bound.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

/**
 * Opens the image of one product; code and name are fixed when the row is bound.
 */
class IONotInProductImageClickListener implements View.OnClickListener {
    final IONotInDetailActivity activity;
    final String productCode;
    final String productName;
    /**
     * The values are fixed at construction, so a reused row view needs a new listener to show
     * another product.
     */
    IONotInProductImageClickListener(IONotInDetailActivity activity, String code, String name) {
        this.activity = activity;
        this.productCode = code;
        this.productName = name;
    }

    @Override
    public void onClick(View v) {
        // Behaves the same as ProductImageViewListener; both only delegate to showProductImage.
        activity.showProductImage(productCode, productName);
    }
}
