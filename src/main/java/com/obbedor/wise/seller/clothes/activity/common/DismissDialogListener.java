/*
 * Click handler that closes the dialog passed to its constructor when the bound view is clicked;
 * nothing in the activity is changed.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框的按钮点击监听器
 */
class DismissDialogListener implements View.OnClickListener {
    final CommonSelectActivity activity;
    final Dialog dialog;

    DismissDialogListener(CommonSelectActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
