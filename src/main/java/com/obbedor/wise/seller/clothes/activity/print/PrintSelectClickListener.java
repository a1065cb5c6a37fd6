package com.obbedor.wise.seller.clothes.activity.print;

import android.view.View;

/**
 * Click listener that delegates to
 * {@link PrintSelectListViewActivity#selectDevice()}.
 */
class PrintSelectClickListener implements View.OnClickListener{
    final PrintSelectListViewActivity activity;

    /**
     * Constructs a click listener tied to the given PrintSelectListViewActivity.
     * @param parentActivity The PrintSelectListViewActivity that owns this listener
     */
    PrintSelectClickListener(PrintSelectListViewActivity parentActivity){
        activity = parentActivity;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored, and every click goes to the same selectDevice call.
        activity.selectDevice();
    }
}
