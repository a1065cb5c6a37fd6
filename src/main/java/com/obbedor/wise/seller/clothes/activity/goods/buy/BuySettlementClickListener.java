/*
 * View click handler that forwards each click to BuySettlementActivity.checkAndSave(), leaving all
 * validation and saving to the activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

class BuySettlementClickListener implements View.OnClickListener {
    final BuySettlementActivity activity;

    BuySettlementClickListener(BuySettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.checkAndSave();
    }
}
