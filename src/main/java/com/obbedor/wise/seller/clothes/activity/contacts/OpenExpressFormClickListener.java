/*
 * Add-button handler on the contact list. When CommonUtil2.isServiceAvailable() returns true, it
 * shows the pay dialog and stops; otherwise it launches the logistics add form by its action name.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;

/**
 * Opens the form for a new logistics company (the logistics tab's add button).
 */
class OpenExpressFormClickListener implements View.OnClickListener {
    final CustomSupplierListActivity activity;

    OpenExpressFormClickListener(CustomSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtil2.isServiceAvailable()) {
            this.activity.showPayDialog(false);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ActivityNames.logisticsAddActivity);
        // is_custom is true only when tabType is 0; any other tab value sends false.
        intent.putExtra("is_custom", this.activity.tabType == 0);
        this.activity.startActivity(intent);
    }
}
