/*
 * Confirm button handler that hands control to the activity's returnResult, with no checks of its
 * own.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

class SelectColorSizeConfirmClickListener implements android.view.View.OnClickListener {

    private final SelectColorSizeActivity activity;

    SelectColorSizeConfirmClickListener(SelectColorSizeActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.returnResult();
    }
}
