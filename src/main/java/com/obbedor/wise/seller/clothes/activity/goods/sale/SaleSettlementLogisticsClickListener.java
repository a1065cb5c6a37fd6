/*
 * Click handler on the sale settlement screen that launches the logistics company picker by intent
 * action and passes along the current company id.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.view.View;

/**
 * Opens the logistics picker with the current logisticCompanyId.
 */
class SaleSettlementLogisticsClickListener implements View.OnClickListener {
    final SaleSettlementActivity activity;

    SaleSettlementLogisticsClickListener(SaleSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The id is read at click time, so a company chosen earlier is sent the next time the
        // picker opens.
        intent.putExtra("Id", activity.logisticCompanyId);
        intent.setAction("com.obbedor.wise.seller.clothes.action.LogisticsSelectActivity");
        // The chosen company comes back under request code 97.
        activity.startActivityForResult(intent, 97);
    }
}
