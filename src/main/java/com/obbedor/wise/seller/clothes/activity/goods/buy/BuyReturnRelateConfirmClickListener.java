/*
 * Empties the shared cart with SaleCart.clear() and then finishes the BuyReturnRelateAddActivity,
 * so the cart is cleared before the screen closes.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

class BuyReturnRelateConfirmClickListener implements DialogInterface.OnClickListener {
    final BuyReturnRelateAddActivity activity;

    BuyReturnRelateConfirmClickListener(BuyReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SaleCart.clear();
        activity.finish();
    }
}
