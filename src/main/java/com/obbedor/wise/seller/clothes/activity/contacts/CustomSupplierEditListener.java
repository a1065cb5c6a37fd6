/*
 * Switches the detail screen to its save form. If CommonUtil2.isServiceAvailable sends the user to
 * the pay dialog, nothing else happens; otherwise it sets isEditMode to false, swaps in the
 * custom_supplier_save layout and reruns initViews.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.R;

/**
 * 修改按钮点击监听器
 */
class CustomSupplierEditListener implements View.OnClickListener {
    
    final CustomSupplierDetailActivity activity;
    
    CustomSupplierEditListener(CustomSupplierDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (CommonUtil2.isServiceAvailable()) {
            activity.showPayDialog(false);
        } else {
            activity.isEditMode = false;
            // initViews must follow setContentView, because the new layout replaces every view the
            // old references pointed to.
            activity.setContentView(R.layout.custom_supplier_save);
            activity.initViews();
        }
    }
}
