/*
 * Confirm-dialog handler for voiding the shown transfer. It sends removeAccountTran for the
 * activity's tranId, and the activity's handle hides the delete button on success; a JSONException
 * is only printed.
 */
package com.obbedor.wise.seller.clothes.activity.bank;

import android.content.DialogInterface;

import org.json.JSONException;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final AccountTransferSaveActivity saveActivity;

    DeleteConfirmListener(AccountTransferSaveActivity saveActivity) {
        this.saveActivity = saveActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            this.saveActivity.transferPresenter.removeAccountTran(this.saveActivity.tranId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
