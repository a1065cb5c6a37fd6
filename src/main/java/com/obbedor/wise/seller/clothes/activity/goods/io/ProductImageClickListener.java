/*
 * Opens the full product image on tap, passing the activity's two URL fields as they stand at
 * click time.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io;

import android.view.View;

class ProductImageClickListener implements View.OnClickListener {
    final IODetailProductActivity activity;

    ProductImageClickListener(IODetailProductActivity iodetailproductactivity) {
        super();
        activity = iodetailproductactivity;
    }

    @Override
    public void onClick(View v) {
        activity.showProductImage(activity.imageUrl, activity.smallImageUrl);
    }
}
