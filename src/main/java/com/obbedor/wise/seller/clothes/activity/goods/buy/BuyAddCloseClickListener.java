/*
 * Finishes the BuyAddActivity it was built with whenever any button of the dialog is clicked,
 * whatever index the dialog passes.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

class BuyAddCloseClickListener implements DialogInterface.OnClickListener {
    final BuyAddActivity activity;

    BuyAddCloseClickListener(BuyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
