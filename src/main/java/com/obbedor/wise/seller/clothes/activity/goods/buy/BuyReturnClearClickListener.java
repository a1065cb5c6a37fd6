/*
 * Sets the static BuyReturnAddActivity.pendingSelection, which belongs to the class rather than
 * this instance, to an empty string, then finishes the activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

class BuyReturnClearClickListener implements DialogInterface.OnClickListener {
    final BuyReturnAddActivity activity;

    BuyReturnClearClickListener(BuyReturnAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BuyReturnAddActivity.pendingSelection = "";
        activity.finish();
    }
}
