package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;


import org.json.JSONException;

/**
 * Handles the dialog confirmation for a sale list item.
 * When the flag is set and the client type is 1, stores the ids and queries the pay state;
 * otherwise calls the sale manager directly.
 */
class SaleListItemDialogClickListener implements DialogInterface.OnClickListener {

    final SaleListActivity activity;
    final int position;
    final int flag;

    SaleListItemDialogClickListener(SaleListActivity activity, int position, int flag) {
        this.activity = activity;
        this.position = position;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // position must still index dataList. String.valueOf turns a missing id or number into
            // the text "null".
            String saleId = String.valueOf(activity.dataList.get(position).get(SaleListAdapter.saleId));
            String saleNo = String.valueOf(activity.dataList.get(position).get(SaleListAdapter.saleNo));

            // The pay-state path needs a nonzero flag and client type 1. The ids are stored on the
            // activity before the query is sent. Any other case writes back directly.
            if (flag != 0 && 1 == CommonUtil2.getClientType()) {
                activity.pendingBusinessId = saleId;
                activity.pendingOrderId = saleNo;
                activity.orderManager.queryBillStateForWriteBack(JoyinWiseApplication.salePayUrl, saleId);
            } else {
                activity.saleManager.writeBackSale(saleId, saleNo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
