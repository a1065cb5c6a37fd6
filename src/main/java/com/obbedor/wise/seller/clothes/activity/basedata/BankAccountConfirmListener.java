/*
 * Dialog button handler that asks the activity's account service to remove the account whose id is
 * held in selectedAccountId; any JSONException is printed and otherwise ignored.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.DialogInterface;

import org.json.JSONException;

class BankAccountConfirmListener implements DialogInterface.OnClickListener {

    private final BankAccountListActivity activity;

    BankAccountConfirmListener(BankAccountListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The id is read when the button is pressed, so the activity must set it before
            // showing the dialog.
            activity.accountService.removeAccount(activity.selectedAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
