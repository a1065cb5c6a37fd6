package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.AccountUtil;
import com.obbedor.app.core.common.ActivityActions;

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
        // When payment is required, the pay dialog is shown instead of the add screen.
        if (AccountUtil.isPayRequired()) {
            activity.showPayDialog(false);
        } else {
            Intent intent = new Intent();
            intent.setAction(ActivityActions.CONTACT_ADD_ACTION);
            intent.putExtra("is_custom", activity.isCustomer);
            // BranchId is forwarded only when the launching intent carries both BranchId and
            // IsSelectContact; otherwise the add screen gets none.
            if (activity.getIntent().hasExtra("BranchId")
                    && activity.getIntent().hasExtra("IsSelectContact")) {
                intent.putExtra("BranchId",
                        activity.getIntent().getStringExtra("BranchId"));
            }
            activity.startActivity(intent);
        }
    }
}
