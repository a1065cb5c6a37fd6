/*
 * Dialog button handler that writes back the sale through one of two services.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;

import org.json.JSONException;

class SubmitDialogListener implements DialogInterface.OnClickListener {
    final SaleDetailActivity activity;

    SubmitDialogListener(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The pay service's bill-state check runs only when accountType is nonzero and the
            // client type is 1. For example, accountType 0 always goes to writeBackSale with the
            // sale id and number.
            if (activity.accountType != 0 && CommonUtil2.getClientType() == 1)
                activity.payService.queryBillStateForWriteBack(JoyinWiseApplication.salePayUrl, activity.saleId);
            else
                activity.saleService.writeBackSale(activity.saleId, activity.saleNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
