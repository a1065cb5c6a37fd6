/*
 * Dialog button handler that closes the merchandise save screen by calling finish on its activity,
 * whichever button was pressed.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.DialogInterface;

class MerchandiseSaveCancelDialogListener implements DialogInterface.OnClickListener {

    private final MerchandiseSaveActivity activity;

    MerchandiseSaveCancelDialogListener(MerchandiseSaveActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
