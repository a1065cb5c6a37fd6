/*
 * Save button on the new-transfer title bar; it calls saveTransfer, which does its own validation
 * and duplicate-submit guard.
 */
package com.obbedor.wise.seller.clothes.activity.bank;

import android.view.View;

class AccountTransferSaveClickListener implements View.OnClickListener {
    final AccountTransferSaveActivity saveActivity;

    AccountTransferSaveClickListener(AccountTransferSaveActivity saveActivity) {
        this.saveActivity = saveActivity;
    }

    @Override
    public void onClick(View view) {
        this.saveActivity.saveTransfer();
    }
}
