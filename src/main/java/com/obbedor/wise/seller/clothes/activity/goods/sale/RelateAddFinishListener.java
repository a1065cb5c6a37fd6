/*
 * Dialog button handler that only finishes the return-add activity, leaving SaleCart untouched,
 * for any button index.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

class RelateAddFinishListener implements DialogInterface.OnClickListener {
    final SaleReturnRelateAddActivity activity;

    RelateAddFinishListener(SaleReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
