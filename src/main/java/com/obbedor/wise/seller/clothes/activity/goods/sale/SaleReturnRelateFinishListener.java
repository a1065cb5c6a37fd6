/*
 * Dialog button handler that closes the screen held in BaseActivity.baseAct, whichever button was
 * pressed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

/**
 * Finishes whichever screen BaseActivity.baseAct points to, which is not necessarily the stored
 * activity.
 */
class SaleReturnRelateFinishListener implements DialogInterface.OnClickListener {
    final SaleReturnRelateAddActivity activity;

    SaleReturnRelateFinishListener(SaleReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index i is ignored, so any button of the dialog closes the screen.
        BaseActivity.baseAct.finish();
    }
}
