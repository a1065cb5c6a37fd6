/*
 * Confirms a write-back for one list row: the click reads that row's returnIdKey value from the
 * activity's dataList, turns it into a string and passes it to
 * buyReturnManager.writeBackBuyReturn.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

import com.obbedor.wise.seller.clothes.adapter.PurchaseReturnDetailKeys;

import org.json.JSONException;

class ReturnedPurchaseDeleteClickListener implements DialogInterface.OnClickListener {
    final ReturnedPurchaseListActivity activity;
    final int position;

    ReturnedPurchaseDeleteClickListener(ReturnedPurchaseListActivity activity,
                                        int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The position is fixed when the listener is built, so the row at that index must
            // still be the one the dialog was shown for.
            String buyOutId = String.valueOf(activity.dataList.get(
                    position).get(PurchaseReturnDetailKeys.returnIdKey));

            activity.buyReturnManager.writeBackBuyReturn(buyOutId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }
}
