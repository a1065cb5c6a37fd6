/*
 * Calls the activity's saveData on click, the same entry point CustomSupplierRefreshListener uses,
 * so changes to saving belong in that method.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

/**
 * 保存按钮点击监听器
 */
class CustomSupplierReloadListener implements View.OnClickListener {
    
    final CustomSupplierDetailActivity activity;
    
    CustomSupplierReloadListener(CustomSupplierDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.saveData();
    }
}
