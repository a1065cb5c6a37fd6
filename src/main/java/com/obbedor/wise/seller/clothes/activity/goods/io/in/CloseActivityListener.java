/*
 * Dialog button handler that calls finish on the IOInAddActivity passed to its constructor when
 * the button is chosen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.DialogInterface;

class CloseActivityListener implements DialogInterface.OnClickListener {
    final IOInAddActivity activity;
    CloseActivityListener(IOInAddActivity a) { this.activity = a; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
