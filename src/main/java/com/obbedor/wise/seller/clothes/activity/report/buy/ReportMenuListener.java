/*
 * Slides BuyReportActivity's side menu open whenever the view is clicked.
 */
package com.obbedor.wise.seller.clothes.activity.report.buy;

import android.view.View;

class ReportMenuListener implements View.OnClickListener {
    final BuyReportActivity activity;

    ReportMenuListener(BuyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.slidingMenu.showMenu();
    }
}
