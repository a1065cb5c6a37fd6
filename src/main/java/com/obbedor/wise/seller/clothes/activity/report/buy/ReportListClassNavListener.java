/*
 * Builds the same product class request as ReportListClassListener, carrying productClassId,
 * merchandiseList and request code 1, but reaches the activity through the tab listener.
 */
package com.obbedor.wise.seller.clothes.activity.report.buy;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class ReportListClassNavListener implements View.OnClickListener {
    final BuyReportListActivity.TabPageChangeListener holder;

    ReportListClassNavListener(BuyReportListActivity.TabPageChangeListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("ClassId", holder.activity.productClassId);
        intent.putExtra("ClassType", ActivityNames.merchandiseList);
        intent.setAction(ActivityNames.productClassList);
        holder.activity.startActivityForResult(intent, 1);
    }
}
