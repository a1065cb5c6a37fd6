/*
 * Finishes its BuyReturnAddActivity whenever a dialog button is clicked; neither the dialog nor
 * the button index affects what happens.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

class BuyReturnFinishClickListener implements DialogInterface.OnClickListener {
    final BuyReturnAddActivity activity;

    BuyReturnFinishClickListener(BuyReturnAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
