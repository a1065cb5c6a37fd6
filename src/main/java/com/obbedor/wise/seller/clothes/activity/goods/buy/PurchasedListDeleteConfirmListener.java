/*
 * After the user confirms, writes back the bill at the list position captured when the dialog was
 * built, using the bill id read from that row.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

import com.obbedor.wise.seller.clothes.adapter.PurchasedListAdapter;


import org.json.JSONException;

/**
 * 进货单列表 - 删除确认对话框点击监听器
 */
class PurchasedListDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PurchasedListActivity activity;
    /**
     * position must still point at the same row when the button is clicked; if dataList changed in
     * between, another bill is used or get throws IndexOutOfBoundsException.
     */
    final int position;

    PurchasedListDeleteConfirmListener(PurchasedListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // String.valueOf turns a missing id into the text "null" rather than throwing.
            String buyId = String.valueOf(activity.dataList.get(position)
                    .get(PurchasedListAdapter.buyId));
            activity.buyRequest.writeBackBuy(buyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
