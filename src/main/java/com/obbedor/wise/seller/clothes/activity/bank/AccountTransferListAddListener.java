/*
 * Handles the add button on the transfer list. When CommonUtil2.isServiceAvailable() is true it
 * asks the list to show its pay dialog with false; otherwise it opens AccountTransferSaveActivity
 * without a TranId, so that screen starts in new-transfer mode.
 */
package com.obbedor.wise.seller.clothes.activity.bank;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class AccountTransferListAddListener implements View.OnClickListener {
    final AccountTransferListActivity listActivity;

    AccountTransferListAddListener(AccountTransferListActivity listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtil2.isServiceAvailable())
            this.listActivity.showPayDialog(false);
        else{
            Intent intent = new Intent(listActivity, AccountTransferSaveActivity.class);
            listActivity.startActivity(intent);
        }
    }
}
