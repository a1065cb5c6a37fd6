/*
 * On dialog confirm, asks the capital service to delete the income or pay record identified by the
 * activity's billId.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.DialogInterface;

import org.json.JSONException;

class PayDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final IncomeAndPaySaveActivity activity;

    PayDeleteConfirmListener(IncomeAndPaySaveActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.capitalService.deleteIncomeAndPay(activity.billId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
