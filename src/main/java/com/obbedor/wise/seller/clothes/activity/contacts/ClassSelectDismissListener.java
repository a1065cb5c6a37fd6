/*
 * Closes the dialog given at construction when the attached view is clicked, leaving the
 * activity's state untouched.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框按钮监听器
 */
class ClassSelectDismissListener implements View.OnClickListener {
    
    final ContactsClassSelectActivity activity;
    final Dialog dialog;
    
    ClassSelectDismissListener(ContactsClassSelectActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
