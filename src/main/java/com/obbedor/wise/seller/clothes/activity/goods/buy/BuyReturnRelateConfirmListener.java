/*
 * Dialog button handler that calls SaleCart.reset() on the shared cart and then finishes the
 * return-relate add activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

class BuyReturnRelateConfirmListener implements android.content.DialogInterface.OnClickListener {
    final BuyReturnRelateAddActivity activity;

    BuyReturnRelateConfirmListener(BuyReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The reset happens before finish(), so the cart has already been reset by the time the
        // screen closes.
        SaleCart.reset();
        activity.finish();
    }
}
