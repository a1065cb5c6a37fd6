/*
 * Dialog button handler that finishes the IOInAddActivity it was built with when the button is
 * chosen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final IOInAddActivity activity;
    ExitClickListener(IOInAddActivity a) { this.activity = a; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
