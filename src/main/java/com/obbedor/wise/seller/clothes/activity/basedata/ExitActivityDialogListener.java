/*
 * Dialog button handler that closes only the MerchandiseListActivity it was built with, by calling
 * finish() on any button press.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.DialogInterface;

class ExitActivityDialogListener implements DialogInterface.OnClickListener {
    final MerchandiseListActivity activity;

    ExitActivityDialogListener(MerchandiseListActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
