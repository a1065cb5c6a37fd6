/*
 * Toggles the sliding menu open or closed and then reloads the list; unlike the contacts-list
 * version, it sets no query type first.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

/**
 * 切换侧滑菜单并重新加载数据
 */
class CustomSupplierSelectMenuToggleListener implements View.OnClickListener {
    
    final CustomSupplierSelectListActivity activity;
    
    CustomSupplierSelectMenuToggleListener(CustomSupplierSelectListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.slidingMenu.toggle();
        activity.reloadData();
    }
}
