/*
 * Tap handler that asks the product edit activity to save the entered product count.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

class EditProductClickListener implements View.OnClickListener {
    final IOInProductEditActivity activity;
    EditProductClickListener(IOInProductEditActivity a) { this.activity = a; }

    @Override
    public void onClick(View v) {
        activity.saveProductCount();
    }
}
