/*
 * A second save trigger on the detail form that, like the first, only calls the activity's
 * saveData.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

class SupplierDetailSecondClickListener implements View.OnClickListener {
    final CustomSupplierDetailActivity activity;

    SupplierDetailSecondClickListener(CustomSupplierDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.saveData();
    }
}
