/*
 * Opens the save form for the current contact, or the pay dialog when
 * CommonUtil2.isServiceAvailable returns true; isEditMode is set to false before the layout
 * changes.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.R;

/**
 * 修改按钮点击监听器
 */
class CustomSupplierModifyListener implements View.OnClickListener {
    
    final CustomSupplierDetailActivity activity;
    
    CustomSupplierModifyListener(CustomSupplierDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (CommonUtil2.isServiceAvailable()) {
            activity.showPayDialog(false);
        } else {
            activity.isEditMode = false;
            // Views are rebound by initViews right after the layout swap, since references into
            // the previous layout no longer belong to the screen.
            activity.setContentView(R.layout.custom_supplier_save);
            activity.initViews();
        }
    }
}
