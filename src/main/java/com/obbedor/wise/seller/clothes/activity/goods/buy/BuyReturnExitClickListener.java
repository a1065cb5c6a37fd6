/*
 * On any dialog click, calls finish() on the activity held by the static BaseActivity.baseAct at
 * that moment, rather than on the stored BuyReturnAddActivity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class BuyReturnExitClickListener implements DialogInterface.OnClickListener {
    final BuyReturnAddActivity activity;

    BuyReturnExitClickListener(BuyReturnAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseActivity.baseAct.finish();
    }
}
