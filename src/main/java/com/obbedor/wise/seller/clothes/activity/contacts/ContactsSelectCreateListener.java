/*
 * Starts creating a contact from the list. If CommonUtil2.isServiceAvailable is true, the pay
 * dialog opens and nothing else happens. Otherwise the detail activity is launched with is_custom
 * taken from the list's customer flag.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ActivityNames;

/**
 * 联系人列表新增按钮点击监听器
 */
class ContactsSelectCreateListener implements View.OnClickListener {
    
    final ContactsSelectListActivity activity;
    
    ContactsSelectCreateListener(ContactsSelectListActivity activity) {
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
            // The branch is forwarded only if the launching intent carries BranchId together with
            // IsSelectContact; with BranchId alone the new screen gets none.
            if (activity.getIntent().hasExtra("BranchId")
                    && activity.getIntent().hasExtra("IsSelectContact")) {
                intent.putExtra("BranchId",
                        activity.getIntent().getStringExtra("BranchId"));
            }
            activity.startActivity(intent);
        }
    }
}
