/*
 * Finishes the BuyReturnAddActivity passed to its constructor on any dialog click, doing nothing
 * else with the dialog or the button index.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

class BuyReturnCloseClickListener implements DialogInterface.OnClickListener {
    final BuyReturnAddActivity activity;

    BuyReturnCloseClickListener(BuyReturnAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
