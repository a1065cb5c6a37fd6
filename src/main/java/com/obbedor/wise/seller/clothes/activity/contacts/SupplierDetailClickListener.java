/*
 * Saves the detail form on tap, leaving all work to the activity's saveData.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

class SupplierDetailClickListener implements View.OnClickListener {
    final CustomSupplierDetailActivity activity;

    SupplierDetailClickListener(CustomSupplierDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.saveData();
    }
}
