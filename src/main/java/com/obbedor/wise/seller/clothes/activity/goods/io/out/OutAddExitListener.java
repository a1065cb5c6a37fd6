/*
 * Dialog button handler that finishes whatever activity the static BaseActivity.baseAct refers to,
 * not the IOOutAddActivity held in the activity field.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class OutAddExitListener implements DialogInterface.OnClickListener {
    final IOOutAddActivity activity;

    OutAddExitListener(IOOutAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseActivity.baseAct.finish();
    }
}
