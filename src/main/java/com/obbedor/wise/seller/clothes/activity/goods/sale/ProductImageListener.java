/*
 * Click handler that shows one product's image. It passes the product id and name captured at
 * construction to showProductImage on the shared static BaseActivity.baseAct, not on the stored
 * activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

class ProductImageListener implements View.OnClickListener {
    final SaleDetailActivity activity;
    final String productId;
    final String productName;

    ProductImageListener(SaleDetailActivity activity, String productId, String productName) {
        this.activity = activity;
        this.productId = productId;
        this.productName = productName;
    }

    @Override
    public void onClick(View v) {
        BaseActivity.baseAct.showProductImage(productId, productName);
    }
}
