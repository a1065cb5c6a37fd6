/*
 * Dialog handler whose onClick is empty, so the button's only effect is what the dialog does
 * itself, such as an AlertDialog dismissing on click.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
class TurnSaleNoOpDialogListener implements DialogInterface.OnClickListener {

    final SaleOrderTurnSaleActivity activity;

    TurnSaleNoOpDialogListener(SaleOrderTurnSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
