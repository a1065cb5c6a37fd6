/*
 * Forwards every click on the dialog to changeSOBState() on the BuyAddActivity given at
 * construction, ignoring the dialog and the button index.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

class BuyAddSobClickListener implements DialogInterface.OnClickListener {
    final BuyAddActivity activity;

    BuyAddSobClickListener(BuyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.changeSOBState();
    }
}
