/*
 * Empties the searchKey field of its ReturnedPurchaseListActivity; setText("") also fires any text
 * watchers attached to that field.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final ReturnedPurchaseListActivity activity;

    ClearSearchClickListener(ReturnedPurchaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchKey.setText("");
    }
}
