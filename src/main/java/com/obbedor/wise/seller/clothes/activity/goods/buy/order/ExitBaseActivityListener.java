/*
 * Dialog handler that finishes the activity held in the static BaseActivity.baseAct, not the
 * BuyOrderTurnBuyActivity passed in; baseAct must be non-null when the button is pressed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class ExitBaseActivityListener implements DialogInterface.OnClickListener {
    final BuyOrderTurnBuyActivity activity;

    ExitBaseActivityListener(BuyOrderTurnBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseActivity.baseAct.finish();
    }
}
