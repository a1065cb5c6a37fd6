/*
 * Dialog button handler that asks transferBusiness to remove the transfer identified by the detail
 * screen's tranId.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.DialogInterface;

import org.json.JSONException;

class ReloadDetailDialogListener implements DialogInterface.OnClickListener {
    final TransferDetailActivity activity;

    ReloadDetailDialogListener(TransferDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.transferBusiness.removeTransfer(activity.tranId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
