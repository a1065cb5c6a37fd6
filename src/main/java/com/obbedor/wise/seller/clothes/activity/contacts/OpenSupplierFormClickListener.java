/*
 * Opens the add form for a customer or supplier from the list screen, unless the pay dialog takes
 * its place.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;

class OpenSupplierFormClickListener implements View.OnClickListener {
    final CustomSupplierListActivity activity;

    OpenSupplierFormClickListener(CustomSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When CommonUtil2.isServiceAvailable() returns true, only the pay dialog is shown and the
        // method returns.
        if (CommonUtil2.isServiceAvailable()) {
            this.activity.showPayDialog(false);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ActivityNames.customSupplierDetailActivity);
        // is_custom is true only when tabType is 0; any other tab sends false.
        intent.putExtra("is_custom", this.activity.tabType == 0);
        this.activity.startActivity(intent);
    }
}
