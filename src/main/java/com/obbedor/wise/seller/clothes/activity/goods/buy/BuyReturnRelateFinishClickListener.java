/*
 * Finishes the BuyReturnRelateAddActivity passed in at construction for any dialog click and takes
 * no other action.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

class BuyReturnRelateFinishClickListener implements DialogInterface.OnClickListener {
    final BuyReturnRelateAddActivity activity;

    BuyReturnRelateFinishClickListener(BuyReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
