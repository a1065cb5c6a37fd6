/*
 * Dialog handler whose onClick does nothing, so the button's only effect is what the dialog does
 * itself, which for AlertDialog buttons is dismissing it.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
class SaleReturnAddNoOpDialogListener implements DialogInterface.OnClickListener {

    final SaleReturnAddActivity activity;

    SaleReturnAddNoOpDialogListener(SaleReturnAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
