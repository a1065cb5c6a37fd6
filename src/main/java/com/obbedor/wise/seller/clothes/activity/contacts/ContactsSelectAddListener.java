/*
 * Starts adding a customer or supplier from the list. When CommonUtil2.isServiceAvailable returns
 * true, it only shows the pay dialog. Otherwise it opens the detail screen with is_custom set from
 * the list's customer flag.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ActivityNames;

/**
 * 联系人列表添加按钮点击监听器
 */
class ContactsSelectAddListener implements View.OnClickListener {
    
    final ContactsSelectListActivity activity;
    
    ContactsSelectAddListener(ContactsSelectListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (CommonUtil2.isServiceAvailable()) {
            activity.showPayDialog(false);
        } else {
            Intent intent = new Intent();
            intent.setAction(ActivityNames.customSupplierDetailActivity);
            intent.putExtra("is_custom", activity.isCustomer);
            // BranchId is passed on only when the list was started with both the BranchId and
            // IsSelectContact extras; either one alone is not enough.
            if (activity.getIntent().hasExtra("BranchId")
                    && activity.getIntent().hasExtra("IsSelectContact")) {
                intent.putExtra("BranchId",
                        activity.getIntent().getStringExtra("BranchId"));
            }
            activity.startActivity(intent);
        }
    }
}
