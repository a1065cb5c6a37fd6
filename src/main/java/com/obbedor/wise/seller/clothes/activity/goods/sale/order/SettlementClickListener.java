/*
 * Click handler that calls saveSale on the settlement screen it was built with.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;

class SettlementClickListener implements View.OnClickListener {
    final SaleOrderSettlementActivity settlement;

    SettlementClickListener(SaleOrderSettlementActivity activity) {
        settlement = activity;
    }

    @Override
    public void onClick(View view) {
        settlement.saveSale();
    }
}
