/*
 * Click handler that sets the activity's isAddingProperty flag to false and then opens the edit
 * dialog. The flag is set first so that showEditDialog sees the new value.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;

/**
 * 将isAddingProperty设为false并显示编辑对话框
 */
class DisableFlagClickListener implements View.OnClickListener {
    final CommonSelectActivity activity;

    DisableFlagClickListener(CommonSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isAddingProperty = false;
        activity.showEditDialog();
    }
}
