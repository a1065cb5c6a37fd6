/*
 * Dialog button handler that finishes whichever activity the static BaseActivity.baseAct holds
 * when pressed, not necessarily the list activity passed in.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class FinishAppDialogListener implements DialogInterface.OnClickListener {
    final MerchandiseListActivity activity;

    FinishAppDialogListener(MerchandiseListActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        BaseActivity.baseAct.finish();
    }
}
