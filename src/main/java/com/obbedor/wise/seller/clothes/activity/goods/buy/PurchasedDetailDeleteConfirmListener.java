/*
 * On confirmation, asks the purchase bill detail screen's buyService to write back the bill
 * identified by activity.buyId.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

import org.json.JSONException;

/**
 * 进货单详情 - 删除确认对话框点击监听器
 */
class PurchasedDetailDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PurchasedDetailActivity activity;

    PurchasedDetailDeleteConfirmListener(PurchasedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.buyService.writeBackBuy(activity.buyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
