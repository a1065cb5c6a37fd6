/*
 * Dialog button handler that finishes whatever activity the static BaseActivity.baseAct field
 * refers to when pressed, which need not be the MerchandiseSaveActivity it holds.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class BaseActivityCloseDialogListener implements DialogInterface.OnClickListener {

    private final MerchandiseSaveActivity activity;

    BaseActivityCloseDialogListener(MerchandiseSaveActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseActivity.baseAct.finish();
    }
}
