/*
 * Click handler that passes the click to the return-add activity's confirmDiscard method.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

class RelateAddRefreshClickListener implements View.OnClickListener {
    final SaleReturnRelateAddActivity activity;

    RelateAddRefreshClickListener(SaleReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDiscard();
    }
}
