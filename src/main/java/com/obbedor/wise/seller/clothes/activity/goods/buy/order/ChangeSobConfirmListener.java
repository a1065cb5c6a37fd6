/*
 * Dialog button handler that forwards any click to changeSOBState on the held
 * BuyOrderTurnBuyActivity, ignoring the dialog and button index.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

class ChangeSobConfirmListener implements DialogInterface.OnClickListener {
    final BuyOrderTurnBuyActivity activity;

    ChangeSobConfirmListener(BuyOrderTurnBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.changeSOBState();
    }
}
