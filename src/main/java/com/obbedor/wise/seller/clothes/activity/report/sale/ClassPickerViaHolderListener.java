/*
 * Opens the product class list through the holder's listActivity, sending its productClassId and
 * the merchandise-list class type. Because listActivity calls startActivityForResult with code 1,
 * the pick returns to that activity, not the holder.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class ClassPickerViaHolderListener implements View.OnClickListener {
    final SaleReportListActivity.PageChangeListener holder;

    ClassPickerViaHolderListener(SaleReportListActivity.PageChangeListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        it.putExtra("ClassId", holder.listActivity.productClassId);
        it.putExtra("ClassType", ActivityNames.merchandiseList);
        it.setAction(ActivityNames.productClassList);
        holder.listActivity.startActivityForResult(it, 1);
    }
}
