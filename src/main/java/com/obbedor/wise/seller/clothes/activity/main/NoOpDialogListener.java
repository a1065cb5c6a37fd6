/*
 * Dialog button listener with an empty click handler; the held activity is never used, so the
 * button changes nothing beyond what the dialog does by itself.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.DialogInterface;

/**
 * 直接关闭对话框的事件监听器
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {

    final OverallSearchActivity activity;

    NoOpDialogListener(OverallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
