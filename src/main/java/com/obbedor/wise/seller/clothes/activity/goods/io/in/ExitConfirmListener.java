/*
 * Dialog button handler for leaving the add screen, with the path chosen by the flag fixed at
 * construction.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final IOInAddActivity activity;
    final boolean exitWithSave;
    ExitConfirmListener(IOInAddActivity activity, boolean exitWithSave) {
        this.activity = activity;
        this.exitWithSave = exitWithSave;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When exitWithSave is true, the activity's clearAndFinish does the work. Otherwise the
        // static productList, which outlives the activity, is cleared here before finish.
        if (exitWithSave) {
            activity.clearAndFinish();
        } else {
            IOInAddActivity.productList.clear();
            activity.finish();
        }
    }
}
