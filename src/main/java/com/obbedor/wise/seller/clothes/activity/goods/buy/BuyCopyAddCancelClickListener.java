/*
 * Handles a dialog button for BuyCopyAddActivity with an empty onClick, so pressing that button
 * changes nothing in the activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

class BuyCopyAddCancelClickListener implements DialogInterface.OnClickListener {
    final BuyCopyAddActivity activity;

    BuyCopyAddCancelClickListener(BuyCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
