/*
 * Closes the title-bar popup and opens the class picker for a result, passing the current class
 * id. Customers use 111 and suppliers 222, sent both as the ActionType extra and as the request
 * code.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

/**
 * 联系人列表分类选择点击监听器
 */
class ContactsSelectPickListener implements View.OnClickListener {
    
    final ContactsSelectListActivity activity;
    
    ContactsSelectPickListener(ContactsSelectListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.titleBar.popupWindow.dismiss();
        Intent intent = new Intent();
        intent.setAction(ActivityNames.contactsClassSelectActivity);
        intent.putExtra("ClassId", activity.classId);
        intent.putExtra("ActionType",
                activity.isCustomer ? 111 : 222);
        activity.startActivityForResult(intent, activity.isCustomer ? 111
                : 222);
    }
}
