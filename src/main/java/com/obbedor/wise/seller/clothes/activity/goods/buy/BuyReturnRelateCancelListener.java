/*
 * Dialog button handler whose click does nothing of its own, so the return-relate activity and the
 * shared cart are left as they were.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

class BuyReturnRelateCancelListener implements android.content.DialogInterface.OnClickListener {
    final BuyReturnRelateAddActivity activity;

    BuyReturnRelateCancelListener(BuyReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
