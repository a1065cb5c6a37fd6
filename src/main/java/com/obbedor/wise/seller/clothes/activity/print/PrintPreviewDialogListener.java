package com.obbedor.wise.seller.clothes.activity.print;

import android.content.DialogInterface;
import android.view.View;

import com.obbedor.wise.seller.clothes.R;

/**
 * Dialog button listener for {@link PrintPreviewActivity}.
 * Shows the main layout, enables the first right title bar button
 * and refreshes the print data.
 */
class PrintPreviewDialogListener implements DialogInterface.OnClickListener {
    final PrintPreviewActivity activity;

    /**
     * Constructs a dialog listener linked to the given PrintPreviewActivity.
     * @param parentActivity The PrintPreviewActivity that owns this listener
     */
    PrintPreviewDialogListener(PrintPreviewActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.findViewById(R.id.main_ll).setVisibility(View.VISIBLE);
        activity.titleBar.setBtnRightFirst(true);
        // Any button does this, since which is ignored. The layout is shown and the first right
        // button re-enabled before the print data is reloaded.
        activity.refreshPrintData();
    }
}
