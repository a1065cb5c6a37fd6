/*
 * Dialog button handler that calls finish on the IOInAddActivity passed to its constructor when
 * the button is chosen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final IOInAddActivity activity;

    FinishClickListener(IOInAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
