/*
 * Dialog button handler that finishes whatever activity the shared static BaseActivity.baseAct
 * points to when clicked, not the SaleCopyAddActivity given to its constructor.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class BaseFinishListener implements DialogInterface.OnClickListener {
    final SaleCopyAddActivity activity;

    BaseFinishListener(SaleCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseActivity.baseAct.finish();
    }
}
