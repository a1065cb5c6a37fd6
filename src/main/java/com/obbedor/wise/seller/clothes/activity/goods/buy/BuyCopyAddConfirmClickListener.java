/*
 * Empties the shared cart with SaleCart.reset() and then finishes the BuyCopyAddActivity, so the
 * cart is already reset by the time that screen closes.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

class BuyCopyAddConfirmClickListener implements DialogInterface.OnClickListener {
    final BuyCopyAddActivity activity;

    BuyCopyAddConfirmClickListener(BuyCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SaleCart.reset();
        activity.finish();
    }
}
