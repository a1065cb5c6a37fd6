package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

/**
 * Clears the barcode keyword and reloads the list.
 */
class SaleListFilterClickListener implements View.OnClickListener {

    final SaleListActivity activity;

    SaleListFilterClickListener(SaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The barcode keyword is emptied before querying, so reloadData runs without the barcode
        // filter.
        activity.barcodeKeyword = "";
        activity.pageIndex2 = "2";
        activity.reloadData();
    }
}
