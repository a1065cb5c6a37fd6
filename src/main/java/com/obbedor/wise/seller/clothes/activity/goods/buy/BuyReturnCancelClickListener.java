/*
 * Handles a dialog button for BuyReturnAddActivity with an empty onClick, so choosing that button
 * leaves the activity and its data as they were.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

class BuyReturnCancelClickListener implements DialogInterface.OnClickListener {
    final BuyReturnAddActivity activity;

    BuyReturnCancelClickListener(BuyReturnAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
