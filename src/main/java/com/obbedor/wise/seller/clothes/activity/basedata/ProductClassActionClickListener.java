/*
 * Click handler that delegates to the activity's saveClass, with no checks of its own.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

class ProductClassActionClickListener implements android.view.View.OnClickListener {

    private final ProductClassActivity activity;

    ProductClassActionClickListener(ProductClassActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveClass();
    }
}
