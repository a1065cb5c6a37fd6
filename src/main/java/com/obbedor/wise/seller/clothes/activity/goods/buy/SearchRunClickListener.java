package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

class SearchRunClickListener implements View.OnClickListener {
    final ReturnedPurchaseListActivity activity;

    SearchRunClickListener(ReturnedPurchaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Runs reloadData() without copying searchKey text into keyword first.
        activity.reloadData();
    }
}
