/*
 * Dialog button handler that closes whichever activity BaseActivity.baseAct refers to when its
 * button is pressed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class BaseActivityFinishDialogListener implements DialogInterface.OnClickListener {
    final SaleOrderDetail detail;

    BaseActivityFinishDialogListener(SaleOrderDetail orderDetail) {
        detail = orderDetail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The target is the static BaseActivity.baseAct, not the stored detail screen.
        BaseActivity.baseAct.finish();
    }
}
