/*
 * Opens the contact class picker preselected with the list activity's supplierClassId. It reaches
 * that activity through the tab listener. The value 222 is both the ActionType extra and the
 * request code that comes back with the result.
 */
package com.obbedor.wise.seller.clothes.activity.report.buy;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class ReportListAddListener implements View.OnClickListener {
    final BuyReportListActivity.TabPageChangeListener holder;

    ReportListAddListener(BuyReportListActivity.TabPageChangeListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setAction(ActivityNames.contactsClassSelectActivity);
        i.putExtra("ClassId", holder.activity.supplierClassId);
        i.putExtra("ActionType", 222);
        holder.activity.startActivityForResult(i, 222);
    }
}
