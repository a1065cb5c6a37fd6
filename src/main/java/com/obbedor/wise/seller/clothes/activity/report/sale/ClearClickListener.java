/*
 * Clear button on the filter menu; calls resetFilters, which empties the filters and date strings
 * but doesn't reload the report.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final SaleReportActivity activity;

    ClearClickListener(SaleReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetFilters();
    }
}
