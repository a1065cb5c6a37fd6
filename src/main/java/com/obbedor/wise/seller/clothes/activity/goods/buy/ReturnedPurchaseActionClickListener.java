/*
 * Passes each click on its view to clearSearchFields() on the ReturnedPurchaseListActivity it
 * holds, ignoring the view argument.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

class ReturnedPurchaseActionClickListener implements View.OnClickListener {
    final ReturnedPurchaseListActivity activity;

    ReturnedPurchaseActionClickListener(ReturnedPurchaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clearSearchFields();
    }
}
