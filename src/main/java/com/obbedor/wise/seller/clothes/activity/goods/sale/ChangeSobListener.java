/*
 * Dialog button handler that ignores which button was pressed and asks the owning return-add
 * activity to run changeSOBState.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

class ChangeSobListener implements DialogInterface.OnClickListener {
    final SaleReturnRelateAddActivity activity;

    ChangeSobListener(SaleReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.changeSOBState();
    }
}
