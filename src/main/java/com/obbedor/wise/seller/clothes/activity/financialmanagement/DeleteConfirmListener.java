/*
 * When the delete dialog is confirmed, asks the activity's receive bill service to remove the
 * current record.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.DialogInterface;

import org.json.JSONException;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final ReceiveAddActivity activity;

    DeleteConfirmListener(ReceiveAddActivity parentObj) {
        activity = parentObj;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The record id comes from the BusiId extra of the launching intent, and the pay type is
        // sent as text, for example "1".
        String busiId = activity.getIntent().getStringExtra("BusiId");
        try {
            activity.receiveBillService.removeReceivePay("" + activity.payType, busiId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
