/*
 * View click handler that shows a purchase detail product screen's image, passing that screen's
 * thumbnail URL and full image URL.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;

class ProductImageClickListener implements View.OnClickListener {
    final PurchasedOrderDetailProductActivity activity;

    ProductImageClickListener(PurchasedOrderDetailProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProductImage(activity.thumbnailUrl, activity.imageUrl);
    }
}
