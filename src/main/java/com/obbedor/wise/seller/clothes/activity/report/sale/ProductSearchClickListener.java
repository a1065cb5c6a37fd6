/*
 * Search button for the product detail list. While the search field is open, a tap stores its text
 * in the activity's keyword and reloads; otherwise it opens search mode with an order-number and
 * customer-name hint.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.view.View;

import com.obbedor.app.core.views.TitleBarView;

class ProductSearchClickListener implements View.OnClickListener {
    final SaleProductDetailListActivity activity;
    final TitleBarView searchView;

    ProductSearchClickListener(SaleProductDetailListActivity activity, TitleBarView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        if (searchView.getSearchIsShow()) {
            activity.keyword = searchView.getSearchValue();
            activity.reloadData();
        } else {
            searchView.setSearchMode(true, "单号、客户名称");
        }
    }
}
