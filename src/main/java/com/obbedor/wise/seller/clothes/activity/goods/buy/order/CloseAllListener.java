/*
 * Dialog button handler that finishes whichever activity the shared static base-activity field
 * holds, regardless of the button pressed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class CloseAllListener implements DialogInterface.OnClickListener {
    final PurchasedOrderDetail detail;

    CloseAllListener(PurchasedOrderDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseActivity.baseAct.finish();
    }
}
