package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

/**
 * Opens the contact class picker with the current customerClassId. 111 is both the ActionType extra
 * and the request code.
 */
class ClassSelectClickListener implements View.OnClickListener {
    final SaleReportListActivity activity;

    ClassSelectClickListener(SaleReportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        it.setAction(ActivityNames.contactsClassSelectActivity);
        it.putExtra("ClassId", activity.customerClassId);
        it.putExtra("ActionType", 111);
        activity.startActivityForResult(it, 111);
    }
}
