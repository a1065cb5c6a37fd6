/*
 * Click handler that calls confirmExit on the edit-or-copy order screen, leaving the exit decision
 * to that method.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;

class EditOrCopySaveClickListener implements View.OnClickListener {
    final SaleOrderEditOrCopyAddActivity editActivity;

    EditOrCopySaveClickListener(SaleOrderEditOrCopyAddActivity activity) {
        editActivity = activity;
    }

    @Override
    public void onClick(View view) {
        editActivity.confirmExit();
    }
}
