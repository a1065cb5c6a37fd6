/*
 * Click handler that sets the activity's isAddingProperty flag to true and then opens the edit
 * dialog. The flag is set first so that showEditDialog reads the adding state.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;

/**
 * 将isAddingProperty设为true并显示编辑对话框
 */
class EnableFlagClickListener implements View.OnClickListener {
    final CommonSelectActivity activity;

    EnableFlagClickListener(CommonSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isAddingProperty = true;
        activity.showEditDialog();
    }
}
