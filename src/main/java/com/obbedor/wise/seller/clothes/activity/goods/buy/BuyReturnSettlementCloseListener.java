/*
 * Dialog button handler that sets result code 1 on the return settlement activity and then
 * finishes it.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

class BuyReturnSettlementCloseListener implements android.content.DialogInterface.OnClickListener {
    final BuyReturnSettlementActivity activity;

    BuyReturnSettlementCloseListener(BuyReturnSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // setResult has to come before finish so that the caller's onActivityResult receives 1.
        activity.setResult(1);
        activity.finish();
    }
}
