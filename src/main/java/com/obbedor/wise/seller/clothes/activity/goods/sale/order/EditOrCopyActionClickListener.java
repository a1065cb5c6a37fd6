/*
 * Click handler that moves the edit-or-copy order screen on to settlement by calling its
 * goToSettlement method.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;

class EditOrCopyActionClickListener implements View.OnClickListener {
    final SaleOrderEditOrCopyAddActivity editActivity;

    EditOrCopyActionClickListener(SaleOrderEditOrCopyAddActivity activity) {
        editActivity = activity;
    }

    @Override
    public void onClick(View view) {
        editActivity.goToSettlement();
    }
}
