/*
 * Dialog button handler that finishes whatever activity BaseActivity.baseAct refers to when
 * clicked. The stored return-relate activity field is never read here.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class BuyReturnRelateExitListener implements android.content.DialogInterface.OnClickListener {
    final BuyReturnRelateAddActivity activity;

    BuyReturnRelateExitListener(BuyReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        BaseActivity.baseAct.finish();
    }
}
