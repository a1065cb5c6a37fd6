package com.obbedor.wise.seller.clothes.activity.goods;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.network2.ServerPingTask;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;

import java.util.concurrent.ExecutionException;

class AddLogisticsClickListener implements View.OnClickListener {
    final LogisticsSelectActivity activity;

    AddLogisticsClickListener(LogisticsSelectActivity logisticsSelectActivity){
        this.activity = logisticsSelectActivity;
    }

    @Override
    public void onClick(View v) {
        // The foreground flag is kept only if the ping is interrupted or fails.
        boolean canEdit = JoyinWiseApplication.isForeground();

        // get() blocks the click handler until the ping task finishes.
        AsyncTask task = new ServerPingTask().execute("");
        try {
            canEdit = (Boolean) task.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        // A false ping result means emergency mode, where adding logistics is refused.
        if(canEdit)
        {
            Intent itAdd = new  Intent(ActivityNames.logisticsAddActivity);
            activity.startActivityForResult(itAdd, 0);
        }
        else
        {
            CommonUtil.showToast(activity,"应急模式下不允许新增物流机构", 1);
        }
    }
}
