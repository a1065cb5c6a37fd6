/*
 * Click handler that sends the return-add screen to its settlement step by calling goToSettlement.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

class RelateAddButtonClickListener implements View.OnClickListener {
    final SaleReturnRelateAddActivity activity;

    RelateAddButtonClickListener(SaleReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goToSettlement();
    }
}
