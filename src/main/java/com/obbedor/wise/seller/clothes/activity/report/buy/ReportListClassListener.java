/*
 * Opens the product class list directly from BuyReportListActivity with its current productClassId
 * and the merchandiseList class type. It uses request code 1 for the returned result.
 */
package com.obbedor.wise.seller.clothes.activity.report.buy;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class ReportListClassListener implements View.OnClickListener {
    final BuyReportListActivity activity;

    ReportListClassListener(BuyReportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("ClassId", activity.productClassId);
        intent.putExtra("ClassType", ActivityNames.merchandiseList);
        intent.setAction(ActivityNames.productClassList);
        activity.startActivityForResult(intent, 1);
    }
}
