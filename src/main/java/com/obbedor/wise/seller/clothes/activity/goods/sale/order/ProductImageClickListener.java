/*
 * Click handler that shows a product picture from the url and name given at construction. It calls
 * showProductImage on the static BaseActivity.baseAct, not on the stored edit screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

class ProductImageClickListener implements View.OnClickListener {
    final SaleOrderProductEdit productEdit;
    final String imageUrl;
    final String imageName;

    ProductImageClickListener(SaleOrderProductEdit edit, String url, String name) {
        productEdit = edit;
        imageUrl = url;
        imageName = name;
    }

    @Override
    public void onClick(View view) {
        BaseActivity.baseAct.showProductImage(imageUrl, imageName);
    }
}
