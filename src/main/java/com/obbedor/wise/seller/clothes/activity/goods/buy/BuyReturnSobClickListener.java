/*
 * Calls changeSOBState() on its BuyReturnAddActivity for any dialog click, whatever button index
 * the dialog passes.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

class BuyReturnSobClickListener implements DialogInterface.OnClickListener {
    final BuyReturnAddActivity activity;

    BuyReturnSobClickListener(BuyReturnAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.changeSOBState();
    }
}
