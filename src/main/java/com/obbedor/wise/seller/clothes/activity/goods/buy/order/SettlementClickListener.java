/*
 * View click handler that runs the settlement screen's validate-and-submit step on any click.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;

class SettlementClickListener implements View.OnClickListener {
    final BuyOrderSettlementActivity activity;

    SettlementClickListener(BuyOrderSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.validateAndSubmit();
    }
}
