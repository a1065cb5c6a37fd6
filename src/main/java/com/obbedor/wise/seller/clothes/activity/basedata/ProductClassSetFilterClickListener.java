/*
 * Click handler that stores this row's name and type as the activity's classId and className, then
 * returns through finishWithResult.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

class ProductClassSetFilterClickListener implements android.view.View.OnClickListener {

    private final ProductClassActivity activity;
    private final String name;
    private final String type;

    ProductClassSetFilterClickListener(ProductClassActivity activity, String name, String type) {

        this.activity = activity;
        this.name = name;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        activity.classId = name;
        activity.className = type;
        activity.finishWithResult();
    }
}
