/*
 * Dialog button handler that finishes the held TransferAddActivity on any button, the same action
 * as CloseDialogListener.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final TransferAddActivity activity;

    FinishDialogListener(TransferAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
