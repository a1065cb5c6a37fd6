/*
 * Dialog button handler that forwards any button press to the activity's changeSOBState, without
 * checking which button was pressed.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.DialogInterface;

class MerchandiseSaveSobChangeListener implements DialogInterface.OnClickListener {

    private final MerchandiseSaveActivity activity;

    MerchandiseSaveSobChangeListener(MerchandiseSaveActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.changeSOBState();
    }
}
