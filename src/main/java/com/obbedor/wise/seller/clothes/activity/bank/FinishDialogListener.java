/*
 * Dialog handler that closes the transfer save screen. onCheckState attaches it to the alert shown
 * when the state is 2, so dismissing that alert ends the activity.
 */
package com.obbedor.wise.seller.clothes.activity.bank;

import android.content.DialogInterface;

class FinishDialogListener implements android.content.DialogInterface.OnClickListener {
    final AccountTransferSaveActivity saveActivity;

    FinishDialogListener(AccountTransferSaveActivity saveActivity) {
        this.saveActivity = saveActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.saveActivity.finish();
    }
}
