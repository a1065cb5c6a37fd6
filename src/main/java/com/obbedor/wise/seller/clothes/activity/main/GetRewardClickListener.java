/*
 * Closes the activity's task dialog and, only when the user session reports the task finished,
 * opens the reward screen with a Type extra of 5.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.activity.dd.GetRewardActivity;

class GetRewardClickListener implements View.OnClickListener {
    final MainActivity activity;

    GetRewardClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed on every click, even when no screen follows.
        activity.taskDialog.dismiss();
        if(UserSession.getInstance().isOverTask()){
            Intent intent = new Intent();
            intent.setClass(BaseActivity.baseContext, GetRewardActivity.class);
            intent.putExtra("Type", 5);
            BaseActivity.baseAct.startActivity(intent);
        }
    }
}
