/*
 * Opens the product class list from the PageChangeListener holder, passing the list activity's
 * productClassId and the merchandise-list class type. The list activity starts it with request
 * code 1, so that activity's onActivityResult gets the result.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class ClassPickerFromHolderListener implements View.OnClickListener {
    final SaleReportListActivity.PageChangeListener holder;

    ClassPickerFromHolderListener(SaleReportListActivity.PageChangeListener holder) {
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
