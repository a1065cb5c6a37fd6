/*
 * On confirmation, asks the return bill detail screen's dataProvider to write back the return bill
 * identified by activity.returnId.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

import org.json.JSONException;

/**
 * 进货退货单详情 - 删除确认对话框点击监听器
 */
class PurchasedReturnDetailDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PurchasedReturnDetailActivity activity;

    PurchasedReturnDetailDeleteConfirmListener(PurchasedReturnDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.dataProvider.writeBackBuyReturn(activity.returnId);
        } catch (JSONException e) {
            // A JSONException from writeBackBuyReturn is printed and the click otherwise ends with
            // no further action.
            e.printStackTrace();
        }
    }
}
