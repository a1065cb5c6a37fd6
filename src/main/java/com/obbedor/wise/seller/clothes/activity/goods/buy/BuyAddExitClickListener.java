/*
 * On any dialog click, finishes the activity held in the static BaseActivity.baseAct at that
 * moment, rather than the BuyAddActivity passed to the constructor.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class BuyAddExitClickListener implements DialogInterface.OnClickListener {
    final BuyAddActivity activity;

    BuyAddExitClickListener(BuyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseActivity.baseAct.finish();
    }
}
