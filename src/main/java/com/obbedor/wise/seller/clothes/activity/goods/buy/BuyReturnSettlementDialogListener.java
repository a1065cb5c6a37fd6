/*
 * Dialog button handler that calls BuyReturnSettlementActivity.submit() on any press. The dialog
 * and button index are ignored, so any button wired to it submits.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

class BuyReturnSettlementDialogListener implements android.content.DialogInterface.OnClickListener {
    final BuyReturnSettlementActivity activity;

    BuyReturnSettlementDialogListener(BuyReturnSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.submit();
    }
}
