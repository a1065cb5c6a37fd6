/*
 * Dialog button handler that finishes the IOOutAddActivity it was built with, whichever button was
 * pressed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.DialogInterface;

class OutAddFinishListener implements DialogInterface.OnClickListener {
    final IOOutAddActivity activity;

    OutAddFinishListener(IOOutAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
