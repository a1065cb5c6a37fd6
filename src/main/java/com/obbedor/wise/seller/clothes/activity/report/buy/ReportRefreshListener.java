/*
 * Calls BuyReportActivity.resetFilter whenever the refresh view is clicked.
 */
package com.obbedor.wise.seller.clothes.activity.report.buy;

import android.view.View;

class ReportRefreshListener implements View.OnClickListener {
    final BuyReportActivity activity;

    ReportRefreshListener(BuyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetFilter();
    }
}
