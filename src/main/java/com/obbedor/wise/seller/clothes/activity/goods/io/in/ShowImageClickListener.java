/*
 * Tap handler that asks the product edit activity to show its product image, passing that
 * activity's imageUrl and imagePath as read at tap time.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

class ShowImageClickListener implements View.OnClickListener {
    final IOInProductEditActivity activity;
    ShowImageClickListener(IOInProductEditActivity a) { this.activity = a; }

    @Override
    public void onClick(View v) {
        activity.showProductImage(activity.imageUrl, activity.imagePath);
    }
}
