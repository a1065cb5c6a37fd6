/*
 * Makes searching a two-tap action. The first tap opens the title-bar search box with a hint of
 * name, code, contact or phone. The next tap reads the typed text as the keyword, sets query type
 * "1" and reloads.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

/**
 * 联系人列表搜索按钮监听器
 */
class ContactsSearchListener implements View.OnClickListener {
    
    final ContactsSelectListActivity activity;
    
    ContactsSearchListener(ContactsSelectListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.titleBar.getSearchIsShow()) {
            activity.keyword = activity.titleBar.getSearchValue();
            activity.queryType = "1";
            activity.reloadData();
        } else {
            activity.titleBar.setSearchMode(true, "名称、编号、联系人、电话");
        }
    }
}
