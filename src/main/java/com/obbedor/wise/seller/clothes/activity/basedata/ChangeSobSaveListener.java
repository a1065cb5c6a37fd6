/*
 * Dialog button handler for MerchandiseSaveActivity that calls its changeSOBState() on any press,
 * whatever button index is reported.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.DialogInterface;

class ChangeSobSaveListener implements DialogInterface.OnClickListener {
    final MerchandiseSaveActivity activity;

    ChangeSobSaveListener(MerchandiseSaveActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.changeSOBState();
    }
}
