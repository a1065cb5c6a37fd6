/*
 * Dialog button listener that closes PrintPreviewActivity; which button was pressed is ignored, so
 * any button wired to it exits.
 */
package com.obbedor.wise.seller.clothes.activity.print;

import android.content.DialogInterface;

class PrintPreviewExitListener implements DialogInterface.OnClickListener {

    final PrintPreviewActivity activity;

    PrintPreviewExitListener(PrintPreviewActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
