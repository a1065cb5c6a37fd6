/*
 * Search button for the client detail list: the first tap opens search mode with an order-number
 * and product-name hint, and a tap while it is open saves searchKeyword and reloads.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.view.View;

class SaleClientSearchClickListener implements View.OnClickListener {
    final SaleClientDetailListActivity activity;

    SaleClientSearchClickListener(SaleClientDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.titleBar.getSearchIsShow()) {
            activity.searchKeyword = activity.titleBar.getSearchValue();
            activity.reloadData();
        } else {
            activity.titleBar.setSearchMode(true, "单号、品名");
        }
    }
}
