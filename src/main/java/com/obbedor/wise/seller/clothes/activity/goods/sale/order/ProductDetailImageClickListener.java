/*
 * Click handler that shows the product picture of a SaleOrderDetailProduct screen by passing that
 * screen's productImg and localImg fields to showProductImage.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;

class ProductDetailImageClickListener implements View.OnClickListener {
    final SaleOrderDetailProduct product;

    ProductDetailImageClickListener(SaleOrderDetailProduct detailProduct) {
        product = detailProduct;
    }

    @Override
    public void onClick(View view) {
        product.showProductImage(product.productImg, product.localImg);
    }
}
