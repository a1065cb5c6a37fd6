/*
 * Click handler that forwards the product name and image URL captured when the row was built to
 * the activity's showProductImage, so each row shows its own picture.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

class NotOutImageClickListener implements View.OnClickListener {
    final IONotOutDetailActivity activity;
    final String productName;
    final String imageUrl;

    NotOutImageClickListener(IONotOutDetailActivity activity, String name, String url) {
        this.activity = activity;
        this.productName = name;
        this.imageUrl = url;
    }

    @Override
    public void onClick(View v) {
        this.activity.showProductImage(this.productName, this.imageUrl);
    }
}
