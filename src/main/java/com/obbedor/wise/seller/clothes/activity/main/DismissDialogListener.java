/*
 * Dialog button listener whose click handler does nothing, and the held activity is never read, so
 * any closing comes from the dialog itself.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.DialogInterface;

/**
 * 直接关闭对话框的事件监听器
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    final OverallSearchActivity activity;

    DismissDialogListener(OverallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
