/*
 * Dialog button handler that finishes the TransferAddActivity it was built with, whichever button
 * was pressed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final TransferAddActivity activity;

    CloseDialogListener(TransferAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
