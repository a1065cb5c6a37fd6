/*
 * Opens the add form for a customer or supplier from a page of the list's pager, using the list
 * activity held by that pager listener.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;

class OpenSupplierFormInnerClickListener implements View.OnClickListener {
    final CustomSupplierListActivity.PageChangeListener listener;

    OpenSupplierFormInnerClickListener(CustomSupplierListActivity.PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // When CommonUtil2.isServiceAvailable() returns true, only the pay dialog is shown and no
        // intent is built.
        if (CommonUtil2.isServiceAvailable()) {
            this.listener.activity.showPayDialog(false);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ActivityNames.customSupplierDetailActivity);
        // is_custom is true only when the list activity's tabType is 0, so tabs 1 and 2 both send
        // false.
        intent.putExtra("is_custom", this.listener.activity.tabType == 0);
        this.listener.activity.startActivity(intent);
    }
}
