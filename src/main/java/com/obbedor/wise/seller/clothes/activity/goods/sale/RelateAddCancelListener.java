/*
 * Dialog button handler that finishes the return-add activity without changing SaleCart, whatever
 * button index arrives.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

class RelateAddCancelListener implements DialogInterface.OnClickListener {
    final SaleReturnRelateAddActivity activity;

    RelateAddCancelListener(SaleReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
