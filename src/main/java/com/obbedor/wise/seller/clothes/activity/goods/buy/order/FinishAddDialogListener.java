/*
 * Dialog handler that closes the PurchasedOrderAdd screen on any button press, without setting a
 * result code or changing SaleCart.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

class FinishAddDialogListener implements DialogInterface.OnClickListener {
    final PurchasedOrderAdd addActivity;

    FinishAddDialogListener(PurchasedOrderAdd addActivity) {
        this.addActivity = addActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        addActivity.finish();
    }
}
