/*
 * Drives the search button of BuyProductDetailListActivity. The first press opens the search box
 * with a bill-number and supplier-name hint. A press while the box is shown stores the entered
 * text in searchKeyword and reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.report.buy;

import android.view.View;

class ProductDetailSearchListener implements View.OnClickListener {
    final BuyProductDetailListActivity activity;

    ProductDetailSearchListener(BuyProductDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.titleBar.getSearchIsShow()) {
        	activity.searchKeyword = activity.titleBar.getSearchValue();
        	activity.reloadData();
        }
        else 
        	activity.titleBar.setSearchMode(true,"单号、供应商名称");
    }
}
