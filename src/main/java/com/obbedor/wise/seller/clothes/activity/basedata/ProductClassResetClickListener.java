/*
 * Click handler that clears the chosen class id, sets the name to the fixed "all" label, and
 * returns through finishWithResult.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

class ProductClassResetClickListener implements android.view.View.OnClickListener {

    private final ProductClassActivity activity;

    ProductClassResetClickListener(ProductClassActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.classId = "";
        activity.className = "全部";
        activity.finishWithResult();
    }
}
