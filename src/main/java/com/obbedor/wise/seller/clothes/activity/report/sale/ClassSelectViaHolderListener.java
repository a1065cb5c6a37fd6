/*
 * Opens the contact class selector from the PageChangeListener holder with the list activity's
 * customerClassId. The value 111 is both the ActionType extra and the request code, and the list
 * activity's onActivityResult receives the result.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class ClassSelectViaHolderListener implements View.OnClickListener {
    final SaleReportListActivity.PageChangeListener holder;

    ClassSelectViaHolderListener(SaleReportListActivity.PageChangeListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        it.setAction(ActivityNames.contactsClassSelectActivity);
        it.putExtra("ClassId", holder.listActivity.customerClassId);
        it.putExtra("ActionType", 111);
        holder.listActivity.startActivityForResult(it, 111);
    }
}
