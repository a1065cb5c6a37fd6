/*
 * Dialog button handler on the transfer list. On any button it is attached to, it asks the list's
 * transferBusiness to remove the transfer in selectedTranId; a JSONException from building that
 * request is only printed.
 */
package com.obbedor.wise.seller.clothes.activity.bank;

import android.content.DialogInterface;

import org.json.JSONException;

class AccountTransferListDeleteListener implements android.content.DialogInterface.OnClickListener {
    final AccountTransferListActivity listActivity;

    AccountTransferListDeleteListener(AccountTransferListActivity listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            this.listActivity.transferBusiness.removeAccountTran(this.listActivity.selectedTranId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
