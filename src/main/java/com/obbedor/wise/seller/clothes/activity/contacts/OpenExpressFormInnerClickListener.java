/*
 * Follows the same flow as the list's own add handler, but reaches the activity through the
 * page-change listener: the pay dialog when isServiceAvailable() is true, otherwise the logistics
 * add form.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;

/**
 * Opens the form for a new logistics company (add button set when the pager reaches that tab).
 */
class OpenExpressFormInnerClickListener implements View.OnClickListener {
    final CustomSupplierListActivity.PageChangeListener listener;

    OpenExpressFormInnerClickListener(CustomSupplierListActivity.PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtil2.isServiceAvailable()) {
            this.listener.activity.showPayDialog(false);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ActivityNames.logisticsAddActivity);
        // tabType is read at click time, so the flag follows the tab shown when tapped. For
        // example, tab 0 gives is_custom true and tab 1 gives false.
        intent.putExtra("is_custom", this.listener.activity.tabType == 0);
        this.listener.activity.startActivity(intent);
    }
}
