/*
 * Marks the add screen's isSaveAction flag and only then calls validateBeforeSave, so validation
 * runs with the flag already set.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

class AddActivityClickListener implements View.OnClickListener {
    final IOInAddActivity activity;

    AddActivityClickListener(IOInAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.isSaveAction = true;
    	activity.validateBeforeSave();
    }
}
