/*
 * Forwards a click to resetFilter, which clears the branch, dates and custom range but sends no
 * new query.
 */
package com.obbedor.wise.seller.clothes.activity.report.profit;

import android.view.View;

/**
 * 把利润报表活动中，点击清空 的代码拿出来
 */
class ProfitClearListener implements View.OnClickListener {

    final ProfitReportActivity activity;

    ProfitClearListener(ProfitReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetFilter();
    }
}
