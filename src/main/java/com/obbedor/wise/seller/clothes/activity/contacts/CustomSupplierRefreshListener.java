/*
 * Passes the click straight to the activity's saveData; all save behaviour lives there, and the
 * listener holds no state.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

/**
 * 保存按钮点击监听器
 */
class CustomSupplierRefreshListener implements View.OnClickListener {
    
    final CustomSupplierDetailActivity activity;
    
    CustomSupplierRefreshListener(CustomSupplierDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.saveData();
    }
}
