package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.view.View;

/**
 * The first tap opens search with a hint chosen by tabType. Types 0 and 1 share the product
 * hint, and any other type opens nothing.
 */
class ReportSearchClickListener implements View.OnClickListener {
    final SaleReportListActivity activity;

    ReportSearchClickListener(SaleReportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.titleBar.getSearchIsShow()) {
            activity.searchKeyword = activity.titleBar.getSearchValue();
            activity.resetList();
        } else {
            if ("0".equals(activity.tabType)) {
                activity.titleBar.setSearchMode(true, "搜索货号、品名");
            } else if ("1".equals(activity.tabType)) {
                activity.titleBar.setSearchMode(true, "搜索货号、品名");
            } else if ("2".equals(activity.tabType)) {
                activity.titleBar.setSearchMode(true, "搜索客户编号、客户名称");
            }
        }
    }
}
