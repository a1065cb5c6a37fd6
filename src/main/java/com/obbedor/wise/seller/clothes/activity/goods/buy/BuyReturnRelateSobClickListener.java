/*
 * Forwards every dialog click to changeSOBState() on the BuyReturnRelateAddActivity given at
 * construction, whatever button index is passed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

class BuyReturnRelateSobClickListener implements DialogInterface.OnClickListener {
    final BuyReturnRelateAddActivity activity;

    BuyReturnRelateSobClickListener(BuyReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.changeSOBState();
    }
}
