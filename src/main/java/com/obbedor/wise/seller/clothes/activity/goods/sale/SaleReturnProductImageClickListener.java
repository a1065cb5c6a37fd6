/*
 * Per-row click handler that passes the captured product id and image URL to showProductImage on
 * whichever activity BaseActivity.baseAct holds at click time.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

/**
 * Shows one product image through the static BaseActivity.baseAct rather than through the stored
 * edit activity.
 */
class SaleReturnProductImageClickListener implements View.OnClickListener {
    final SaleReturnProductEditActivity activity;
    final String productId;
    final String imageUrl;

    SaleReturnProductImageClickListener(SaleReturnProductEditActivity activity, String productId, String imageUrl) {
        this.activity = activity;
        this.productId = productId;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View view) {
        // baseAct is read only when the row is tapped, so it must be non-null at that moment.
        BaseActivity.baseAct.showProductImage(productId, imageUrl);
    }
}
