/*
 * Dialog button handler that finishes BaseActivity.baseAct rather than the stored IOInAddActivity,
 * which onClick never reads.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.DialogInterface;

class FinishBaseActivityListener implements DialogInterface.OnClickListener {
    final IOInAddActivity activity;
    FinishBaseActivityListener(IOInAddActivity a) { this.activity = a; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        com.obbedor.app.core.activity.BaseActivity.baseAct.finish();
    }
}
