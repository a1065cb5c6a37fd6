/*
 * While the search box is shown, a press stores the entered text in searchText and resets the
 * list. Otherwise it opens the search box with a hint chosen by tabType: tabs "0" and "1" get the
 * product-number and name hint, and any other tab gets the supplier-number and name hint.
 */
package com.obbedor.wise.seller.clothes.activity.report.buy;

import android.view.View;

class ReportListSearchListener implements View.OnClickListener {
    final BuyReportListActivity activity;

    ReportListSearchListener(BuyReportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.titleBar.getSearchIsShow()) {
            activity.searchText = activity.titleBar.getSearchValue();
            activity.resetList();
        }
        else if("1".equals(activity.tabType)){
            activity. titleBar.setSearchMode(true, "搜索货号、品名");
        }else if("0".equals(activity.tabType)){
            activity. titleBar.setSearchMode(true, "搜索货号、品名");
        }else{
            activity. titleBar.setSearchMode(true, "搜索供应商编号、供应商名称");
        }
    }
}
