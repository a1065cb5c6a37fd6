/*
 * Clears the stored search history for the current search type when the dialog's confirm button is
 * pressed; a JSON error is only printed.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.DialogInterface;

import org.json.JSONException;

/**
 * “清空历史记录”对话框的“确定”按钮事件监听器
 */
class ClearHistoryDialogListener implements DialogInterface.OnClickListener {

    final OverallSearchActivity activity;

    ClearHistoryDialogListener(OverallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // searchType is static on the activity, so the history cleared belongs to whichever
            // type was last chosen in the type menu.
            activity.searchDataManager.clearSearchHistory(OverallSearchActivity.searchType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
