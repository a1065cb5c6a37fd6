/*
 * Dialog button handler that calls the purchase settlement activity's submitBill() on any button
 * press, whichever button index fired.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

class BuySettlementDialogListener implements android.content.DialogInterface.OnClickListener {
    final BuySettlementActivity activity;

    BuySettlementDialogListener(BuySettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.submitBill();
    }
}
