/*
 * Opens the customer or supplier detail form from the select-list screen, naming
 * CustomSupplierDetailActivity by class rather than by action string.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class OpenSupplierDetailClickListener implements View.OnClickListener {
    final CustomSupplierSelectListActivity activity;

    OpenSupplierDetailClickListener(CustomSupplierSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When CommonUtil2.isServiceAvailable() returns true, the pay dialog is shown instead.
        if (CommonUtil2.isServiceAvailable()) {
            this.activity.showPayDialog(false);
            return;
        }
        Intent intent = new Intent(this.activity, CustomSupplierDetailActivity.class);
        // is_custom is copied from the activity's isCustomer flag rather than derived from a tab
        // index.
        intent.putExtra("is_custom", this.activity.isCustomer);
        this.activity.startActivity(intent);
    }
}
