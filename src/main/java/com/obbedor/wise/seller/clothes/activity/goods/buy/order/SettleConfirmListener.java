/*
 * Dialog handler that reports result 1, closes BuyOrderSettlementActivity and then resets
 * SaleCart: the steps of PrintAfterSettleListener without the print preview.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

class SettleConfirmListener implements DialogInterface.OnClickListener {
    final BuyOrderSettlementActivity activity;

    SettleConfirmListener(BuyOrderSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(1);
        activity.finish();
        SaleCart.reset();
    }
}
