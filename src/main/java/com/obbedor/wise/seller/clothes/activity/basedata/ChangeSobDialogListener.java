/*
 * Dialog button handler that passes any press to MerchandiseListActivity.changeSOBState(). Neither
 * the dialog nor the button index is inspected.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.DialogInterface;

class ChangeSobDialogListener implements DialogInterface.OnClickListener {
    final MerchandiseListActivity activity;

    ChangeSobDialogListener(MerchandiseListActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.changeSOBState();
    }
}
