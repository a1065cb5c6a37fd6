package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

/**
 * Finishes the current base activity when the dialog button is clicked.
 */
class TurnSaleBaseFinishDialogListener implements DialogInterface.OnClickListener {

    final SaleOrderTurnSaleActivity activity;

    TurnSaleBaseFinishDialogListener(SaleOrderTurnSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Finishes whatever BaseActivity.baseAct refers to at click time, which need not be this
        // activity.
        BaseActivity.baseAct.finish();
    }
}
