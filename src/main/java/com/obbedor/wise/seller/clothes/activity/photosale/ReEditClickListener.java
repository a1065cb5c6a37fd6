/*
 * Click handler bound to a product index i. Each click starts PhotoSaleProductReEditActivity
 * through BaseActivity.baseAct, with i in the Position extra.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

/** Opens {@link PhotoSaleProductReEditActivity} for the product at the given position. */
class ReEditClickListener implements View.OnClickListener {
    final PhotoSaleAddActivity activity;

    final int i;

    ReEditClickListener(PhotoSaleAddActivity activity, int i) {
        this.activity = activity;
        this.i = i;
    }

    public void onClick(View v) {
        Intent addintent = new Intent();
        // The re-edit page's DeleteClickListener removes the entry of
        // BaseActivity.photoProductList at that page's position field.
        addintent.putExtra("Position", i);
        addintent.setClass(BaseActivity.baseContext, PhotoSaleProductReEditActivity.class);
        BaseActivity.baseAct.startActivity(addintent);
    }
}
