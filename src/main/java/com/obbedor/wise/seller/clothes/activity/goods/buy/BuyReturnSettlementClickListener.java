/*
 * View click handler that passes every click straight to the return settlement activity's save(),
 * with no checks of its own.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

class BuyReturnSettlementClickListener implements View.OnClickListener {
    final BuyReturnSettlementActivity activity;

    BuyReturnSettlementClickListener(BuyReturnSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.save();
    }
}
