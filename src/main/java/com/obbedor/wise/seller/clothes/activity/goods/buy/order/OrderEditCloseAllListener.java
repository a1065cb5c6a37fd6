/*
 * Dialog button handler that finishes the activity in the shared static base-activity field, which
 * need not be the edit screen passed in.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class OrderEditCloseAllListener implements DialogInterface.OnClickListener {
    final PurchasedOrderEditOrCopyAddActivity activity;

    OrderEditCloseAllListener(PurchasedOrderEditOrCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseActivity.baseAct.finish();
    }
}
