/*
 * Filter button in the title bar; opens the activity's sliding filter menu.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.view.View;

class MenuShowClickListener implements View.OnClickListener {
    final SaleReportActivity activity;

    MenuShowClickListener(SaleReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.slidingMenu.showMenu();
    }
}
