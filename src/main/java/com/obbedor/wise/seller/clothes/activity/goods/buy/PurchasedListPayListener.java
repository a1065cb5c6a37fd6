/*
 * Opens the bill list's pay dialog, or, when CommonUtil2.isServiceAvailable reports false, marks a
 * pending request and queries the SOB state instead.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

/**
 * 进货单列表 - 付款按钮点击监听器
 */
class PurchasedListPayListener implements View.OnClickListener {
    final PurchasedListActivity activity;

    PurchasedListPayListener(PurchasedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil2.isServiceAvailable()) {
            activity.showPayDialog(false);
        } else {
            // The flag is set before querySOBState runs, so anything that call leads to already
            // sees isReturnPending true.
            activity.isReturnPending = true;
            activity.querySOBState();
        }
    }
}
