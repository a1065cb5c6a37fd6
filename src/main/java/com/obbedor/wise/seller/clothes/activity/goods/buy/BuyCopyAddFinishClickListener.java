/*
 * Finishes the BuyCopyAddActivity it was constructed with on any dialog click and does no other
 * work with the dialog or button.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

class BuyCopyAddFinishClickListener implements DialogInterface.OnClickListener {
    final BuyCopyAddActivity activity;

    BuyCopyAddFinishClickListener(BuyCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
