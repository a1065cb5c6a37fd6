/*
 * Opens the add form for a customer or supplier from inside the list's pager, reaching the list
 * activity through the pager listener's activity field.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;

class OpenCustomFormInnerClickListener implements View.OnClickListener {
    final CustomSupplierListActivity.PageChangeListener listener;

    OpenCustomFormInnerClickListener(CustomSupplierListActivity.PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // When CommonUtil2.isServiceAvailable() returns true, the pay dialog is shown and no form
        // opens.
        if (CommonUtil2.isServiceAvailable()) {
            this.listener.activity.showPayDialog(false);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ActivityNames.customSupplierDetailActivity);
        // The flag follows the list activity's tabType: true only for tab 0, false for the other
        // tabs.
        intent.putExtra("is_custom", this.listener.activity.tabType == 0);
        this.listener.activity.startActivity(intent);
    }
}
