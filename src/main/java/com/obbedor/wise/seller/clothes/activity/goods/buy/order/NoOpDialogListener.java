package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

/**
 * Clicking only dismisses the dialog; there is no other effect.
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {
    final BuyOrderTurnBuyActivity activity;

    NoOpDialogListener(BuyOrderTurnBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
