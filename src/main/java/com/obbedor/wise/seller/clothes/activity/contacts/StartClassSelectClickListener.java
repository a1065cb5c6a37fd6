/*
 * Closes the title bar's popup and opens the contacts class-selection screen for a result, passing
 * the currently chosen ClassId.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class StartClassSelectClickListener implements View.OnClickListener {
    final CustomSupplierListActivity activity;

    StartClassSelectClickListener(CustomSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.titleBar.popupWindow.dismiss();
        Intent intent = new Intent();
        intent.setAction(ActivityNames.contactsClassSelectActivity);
        intent.putExtra("ClassId", this.activity.classId);
        // Tab 0 sends 111 and any other tab sends 222, and the same number is used as the request
        // code, so the two always agree.
        intent.putExtra("ActionType", this.activity.tabType == 0 ? 111 : 222);
        this.activity.startActivityForResult(intent, this.activity.tabType != 0 ? 222 : 111);
    }
}
