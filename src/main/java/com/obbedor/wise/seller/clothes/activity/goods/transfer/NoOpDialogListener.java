/*
 * Dialog button handler that does nothing; an AlertDialog button still closes the dialog itself
 * after the callback.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final TransferAddActivity activity;

    NoOpDialogListener(TransferAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
