/*
 * Opens the product class list for SaleReportListActivity with its current productClassId and the
 * merchandise-list class type; request code 1 tags the result when it returns to the activity's
 * onActivityResult.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class ClassPickerClickListener implements View.OnClickListener {
    final SaleReportListActivity activity;

    ClassPickerClickListener(SaleReportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        it.putExtra("ClassId", activity.productClassId);
        it.putExtra("ClassType", ActivityNames.merchandiseList);
        it.setAction(ActivityNames.productClassList);
        activity.startActivityForResult(it, 1);
    }
}
