/*
 * Dialog button handler that calls changeSOBState on its SaleCopyAddActivity; the work is done in
 * that method.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

class SobChangeListener implements DialogInterface.OnClickListener {
    final SaleCopyAddActivity activity;

    SobChangeListener(SaleCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.changeSOBState();
    }
}
