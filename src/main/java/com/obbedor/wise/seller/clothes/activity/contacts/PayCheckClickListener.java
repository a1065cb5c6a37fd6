/*
 * Guards the add action on the class-selection screen: when CommonUtil2.isServiceAvailable() is
 * true the pay dialog is shown, otherwise the add dialog opens.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class PayCheckClickListener implements View.OnClickListener {
    final ContactsClassSelectActivity activity;

    PayCheckClickListener(ContactsClassSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtil2.isServiceAvailable()) {
            this.activity.showPayDialog(false);
            return;
        }
        this.activity.showAddDialog();
    }
}
