/*
 * Closes the BuyCopyAddActivity passed to the constructor by calling its finish() on any dialog
 * click, whatever button index arrives.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

class BuyCopyAddCloseClickListener implements DialogInterface.OnClickListener {
    final BuyCopyAddActivity activity;

    BuyCopyAddCloseClickListener(BuyCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
