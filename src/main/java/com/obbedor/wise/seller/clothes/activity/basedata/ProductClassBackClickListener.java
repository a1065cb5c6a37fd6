/*
 * Back handler that returns a result through finishWithResult when actionType is 2, and otherwise
 * finishes without one.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

class ProductClassBackClickListener implements View.OnClickListener {

    private final ProductClassActivity activity;

    ProductClassBackClickListener(ProductClassActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.actionType == 2)
            activity.finishWithResult();
        else
            activity.finish();
    }
}
