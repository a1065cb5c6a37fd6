/*
 * Dialog button handler that asks the detail activity's returnService to write back the sale
 * return identified by returnId.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import org.json.JSONException;

class SubmitReturnClickListener implements DialogInterface.OnClickListener {
    final SaleReturnDetailActivity activity;

    SubmitReturnClickListener(SaleReturnDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            activity.returnService.writeBackSaleReturn(activity.returnId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
