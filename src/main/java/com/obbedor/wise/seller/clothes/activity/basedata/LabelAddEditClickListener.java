/*
 * Opens LabelAddEdit explicitly for result with request code 1, passing the label name, its id as
 * FZId and the current tab as FZType.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activitydialog.LabelAddEdit;

class LabelAddEditClickListener implements View.OnClickListener {
    final ColorSizeTabListActivity activity;
    final String name;
    final String fzId;

    LabelAddEditClickListener(ColorSizeTabListActivity activityParam, String nameParam, String idParam) {
        activity = activityParam;
        name = nameParam;
        fzId = idParam;
    }

    public void onClick(View v) {
        // Shares the addPending latch with the add listener, so once it is set further taps do
        // nothing. Unlike the add path, this one leaves the popup as it is.
        if (!activity.addPending) {
            activity.addPending = true;
            Intent addIntent = new Intent();
            addIntent.setClass(activity, LabelAddEdit.class);
            addIntent.putExtra("IsEdit", true);
            addIntent.putExtra("Name", name);
            addIntent.putExtra("FZId", fzId);
            addIntent.putExtra("FZType", activity.currentTab);
            activity.startActivityForResult(addIntent, 1);
        }
    }
}
