/*
 * Closes the BuyReturnRelateAddActivity it was constructed with by calling finish(), whichever
 * dialog button triggered the click.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

class BuyReturnRelateCloseClickListener implements DialogInterface.OnClickListener {
    final BuyReturnRelateAddActivity activity;

    BuyReturnRelateCloseClickListener(BuyReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
