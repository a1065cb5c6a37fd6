/*
 * Dialog button handler that sets result 1 on the purchase settlement activity, finishes it and
 * then resets the shared SaleCart.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

class BuySettlementCloseListener implements android.content.DialogInterface.OnClickListener {
    final BuySettlementActivity activity;

    BuySettlementCloseListener(BuySettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.setResult(1);
        activity.finish();
        // finish() only schedules the close, so this reset still runs within the same click.
        SaleCart.reset();
    }
}
