/*
 * Opens the receive-add screen for one contact with pay_type 3, passing the contact name, total
 * amount and branch id as string extras, then closes the list's action sheet.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;

class PayTypeThreeClickListener implements View.OnClickListener {
    final CustomSupplierListActivity activity;
    final String contactName;
    final String totalAmt;
    final String branchId;

    PayTypeThreeClickListener(CustomSupplierListActivity activity, String contactName, String totalAmt, String branchId) {
        this.activity = activity;
        this.contactName = contactName;
        this.totalAmt = totalAmt;
        this.branchId = branchId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction(ActivityNames.receiveAddActivity);
        intent.putExtra("ContactName", this.contactName);
        intent.putExtra("TotalAmt", this.totalAmt);
        // pay_type is sent as an int extra; the sibling listeners send 1 and 2 with the same other
        // extras, so this number is the only difference between the three.
        intent.putExtra("pay_type", 3);
        intent.putExtra("BranchId", this.branchId);
        // Started through the static BaseActivity.baseAct rather than this.activity; the sheet is
        // dismissed only after startActivity returns.
        BaseActivity.baseAct.startActivity(intent);
        this.activity.actionSheet.dismiss();
        this.activity.actionSheetShowing = false;
    }
}
