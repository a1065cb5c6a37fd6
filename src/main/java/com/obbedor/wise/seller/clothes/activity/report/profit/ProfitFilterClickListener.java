/*
 * Opens the profit report's sliding filter menu on click; the back key and a successful report
 * response close it again.
 */
package com.obbedor.wise.seller.clothes.activity.report.profit;

import android.view.View;

/**
 * 把利润报表活动中，点击筛选 的点击事件监听
 */
class ProfitFilterClickListener implements View.OnClickListener {

    final ProfitReportActivity activity;

    ProfitFilterClickListener(ProfitReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.slidingMenu.showMenu();
    }
}
