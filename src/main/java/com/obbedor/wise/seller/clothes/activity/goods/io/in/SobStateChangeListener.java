/*
 * Dialog button handler that calls changeSOBState on the IOInAddActivity it was built with.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.DialogInterface;

class SobStateChangeListener implements DialogInterface.OnClickListener {
    final IOInAddActivity activity;
    SobStateChangeListener(IOInAddActivity a) { this.activity = a; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.changeSOBState();
    }
}
