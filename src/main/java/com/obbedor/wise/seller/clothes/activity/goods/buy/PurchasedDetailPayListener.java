/*
 * Opens the pay dialog for the bill detail screen, or, when CommonUtil2.isServiceAvailable reports
 * false, marks a pending request and queries the SOB state instead.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

/**
 * 进货单详情 - 支付按钮点击监听器
 */
class PurchasedDetailPayListener implements View.OnClickListener {
    final PurchasedDetailActivity activity;

    PurchasedDetailPayListener(PurchasedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil2.isServiceAvailable()) {
            activity.showPayDialog(false);
        } else {
            // The flag is set before querySOBState runs, so anything that call leads to already
            // sees copyPending true.
            activity.copyPending = true;
            activity.querySOBState();
        }
    }
}
