/*
 * On dialog confirmation, starts the inventory counts list screen and then finishes the current
 * search activity, so going back does not return to the search.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.app.core.common.ActivityNames;

/**
 * 对话框确认按钮事件监听器：打开目标页面并关闭当前页面
 */
class ExitDialogListener implements DialogInterface.OnClickListener {

    final OverallSearchActivity activity;

    ExitDialogListener(OverallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(ActivityNames.inventoryCountsListActivity);
        activity.startActivity(intent);
        // Finish comes after startActivity so the new screen is launched from a context that is
        // still alive.
        activity.finish();
    }

}
