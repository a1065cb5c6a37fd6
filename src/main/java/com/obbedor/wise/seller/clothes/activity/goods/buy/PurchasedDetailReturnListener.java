/*
 * Opens the return bill detail screen for the return id fixed at construction, passing whether the
 * user may operate on it.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;

/**
 * 进货单详情 - 退货按钮点击监听器
 */
class PurchasedDetailReturnListener implements View.OnClickListener {
    final PurchasedDetailActivity activity;
    final String returnId;

    PurchasedDetailReturnListener(PurchasedDetailActivity activity, String returnId) {
        this.activity = activity;
        this.returnId = returnId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("ReturnId", returnId);
        // canOperate is read at click time, while returnId was fixed when the listener was built.
        intent.putExtra("CanOperate", activity.canOperate);
        intent.setAction(ActivityNames.buyReturnDetailActivity);
        // Launches through the shared BaseActivity.baseContext, not through the detail activity
        // held by this listener.
        BaseActivity.baseContext.startActivity(intent);
    }
}
