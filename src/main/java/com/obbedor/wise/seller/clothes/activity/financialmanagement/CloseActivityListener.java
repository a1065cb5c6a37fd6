/*
 * Finishes the receive-and-pay screen with a plain finish call when a dialog button is pressed,
 * bypassing finishWithResult.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.DialogInterface;

class CloseActivityListener implements android.content.DialogInterface.OnClickListener {
    final ReceiveAddActivity activity;

    CloseActivityListener(ReceiveAddActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
