/*
 * Dialog button handler that finishes whichever activity BaseActivity.baseAct points at when
 * pressed, not the TransferAddActivity passed to its constructor.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class BaseExitDialogListener implements DialogInterface.OnClickListener {
    final TransferAddActivity activity;

    BaseExitDialogListener(TransferAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseActivity.baseAct.finish();
    }
}
