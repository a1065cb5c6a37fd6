/*
 * Closes the receive-and-pay screen through its finishWithResult method when the dialog button
 * this listener is attached to is pressed.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final ReceiveAddActivity activity;

    CancelDialogListener(ReceiveAddActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult();
    }
}
