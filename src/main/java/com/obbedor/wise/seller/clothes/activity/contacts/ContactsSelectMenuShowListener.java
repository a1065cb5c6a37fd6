/*
 * Dismisses the title-bar popup before opening the sliding menu, so the popup does not stay over
 * the menu.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

/**
 * 关闭标题栏对话框并显示侧滑菜单
 */
class ContactsSelectMenuShowListener implements View.OnClickListener {
    
    final ContactsSelectListActivity activity;
    
    ContactsSelectMenuShowListener(ContactsSelectListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.titleBar.popupWindow.dismiss();
        activity.slidingMenu.showMenu();
    }
}
