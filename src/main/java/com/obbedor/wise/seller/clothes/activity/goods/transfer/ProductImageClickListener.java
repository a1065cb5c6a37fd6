/*
 * Click handler that shows the product image, reading imageUrl and thumbUrl from the activity at
 * tap time so later changes to those fields are used.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

class ProductImageClickListener implements View.OnClickListener {
    final TransferDetailProductActivity activity;

    ProductImageClickListener(TransferDetailProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProductImage(activity.imageUrl,activity.thumbUrl);
    }
}
