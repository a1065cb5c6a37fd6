/*
 * Dialog button handler that starts the activity registered for
 * ActivityNames.inventoryCountsListActivity and then finishes the add screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.app.core.common.ActivityNames;

class OpenIntentDialogListener implements DialogInterface.OnClickListener {
    final TransferAddActivity activity;

    OpenIntentDialogListener(TransferAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent it = new Intent();
        it.setAction(ActivityNames.inventoryCountsListActivity);
        activity.startActivity(it);
        // Finishing after starting takes the add screen off the back stack, so Back from the new
        // screen skips it.
        activity.finish();
    }
}
