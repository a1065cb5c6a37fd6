/*
 * Handles a click on the bank account list screen by picking one of two paths. When
 * CommonUtil2.isServiceAvailable() returns true, the activity's pay dialog is shown with a false
 * argument; otherwise BankAccountSaveActivity is started directly.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class BankAccountAddListener implements View.OnClickListener {
    final BankAccountListActivity activity;

    BankAccountAddListener(BankAccountListActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtil2.isServiceAvailable()) {
            activity.showPayDialog(false);
        } else {
            Intent intent = new Intent(activity,
                    BankAccountSaveActivity.class);
            activity.startActivity(intent);
        }
    }
}
