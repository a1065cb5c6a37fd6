/*
 * Turns a delete tap in the list's action sheet into a confirmation prompt, closing the sheet
 * first; RemoveSupplierConfirmListener does the removal only if the user confirms.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

class RemoveSupplierClickListener implements View.OnClickListener {
    final CustomSupplierListActivity activity;
    final String contactId;

    RemoveSupplierClickListener(CustomSupplierListActivity activity, String contactId) {
        this.activity = activity;
        this.contactId = contactId;
    }

    @Override
    public void onClick(View view) {
        this.activity.actionSheet.dismiss();
        this.activity.actionSheetShowing = false;
        this.activity.confirm("确定要删除选中的往来单位信息吗？", new RemoveSupplierConfirmListener(this));
    }
}
