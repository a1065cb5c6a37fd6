/*
 * Toggles the sliding menu, then reloads the list with query type "2", which overwrites the type
 * "1" that the search button sets.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

/**
 * 切换侧滑菜单并重新加载数据
 */
class ContactsSelectMenuToggleListener implements View.OnClickListener {
    
    final ContactsSelectListActivity activity;
    
    ContactsSelectMenuToggleListener(ContactsSelectListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.slidingMenu.toggle();
        activity.queryType = "2";
        activity.reloadData();
    }
}
