/*
 * On any dialog click, finishes whichever activity the static BaseActivity.baseAct holds at that
 * moment, rather than the stored BuyCopyAddActivity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class BuyCopyAddExitClickListener implements DialogInterface.OnClickListener {
    final BuyCopyAddActivity activity;

    BuyCopyAddExitClickListener(BuyCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseActivity.baseAct.finish();
    }
}
