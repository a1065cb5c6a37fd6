/*
 * Opens the add form for a customer or supplier from the list screen.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;

class OpenCustomFormClickListener implements View.OnClickListener {
    final CustomSupplierListActivity activity;

    OpenCustomFormClickListener(CustomSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When CommonUtil2.isServiceAvailable() returns true, the pay dialog is shown and no form
        // opens.
        if (CommonUtil2.isServiceAvailable()) {
            this.activity.showPayDialog(false);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ActivityNames.customSupplierDetailActivity);
        // is_custom is true only on tab 0; on tabs 1 and 2 the form opens with is_custom false.
        intent.putExtra("is_custom", this.activity.tabType == 0);
        this.activity.startActivity(intent);
    }
}
