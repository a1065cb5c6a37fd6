/*
 * Dialog button handler that calls the activity's changeSOBState, whichever button index it
 * receives.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.DialogInterface;

class OutAddSobChangeListener implements DialogInterface.OnClickListener {
    final IOOutAddActivity activity;

    OutAddSobChangeListener(IOOutAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.changeSOBState();
    }
}
