package com.obbedor.wise.seller.clothes.activity.print;

import android.content.DialogInterface;
import android.view.View;

import com.obbedor.wise.seller.clothes.R;

/**
 * Dialog button listener for {@link PrintImmediatelyActivity}.
 * Finishes the activity and hides the tips view.
 */
class PrintImmediatelyDialogListener implements DialogInterface.OnClickListener {

    final PrintImmediatelyActivity activity;

    /**
     * Constructs a print immediately dialog listener.
     * @param parentActivity The PrintImmediatelyActivity that owns this listener
     */
    PrintImmediatelyDialogListener(PrintImmediatelyActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // finish() only schedules the close, so the tips view can still be found and hidden
        // afterwards.
        activity.finish();
        activity.findViewById(R.id.tips).setVisibility(View.GONE);
    }
}
