/*
 * Handles the add button on the logistics selection screen. Each click runs a server ping. When
 * the ping reports true, it opens the logistics add screen for a result. Otherwise it shows a
 * toast saying new logistics providers can't be added in emergency mode.
 */
package com.obbedor.wise.seller.clothes.activity.goods;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.network2.ServerPingTask;

class AddLogisticsClickListener implements View.OnClickListener {
    final LogisticsSelectActivity activity;

    AddLogisticsClickListener(LogisticsSelectActivity logisticsSelectActivity){
        this.activity = logisticsSelectActivity;
    }

    @Override
    public void onClick(View v) {
        // The ping's result arrives in notifyResult on the UI thread, so the click does not wait
        // for the network.
        new ServerPingTask(){
            @Override
            protected void notifyResult(Boolean canEdit) {
                if(canEdit)
                {
                    Intent itAdd = new  Intent(ActivityNames.logisticsAddActivity);
                    // The selection activity, not this listener, receives the add screen's result,
                    // under request code 0.
                    activity.startActivityForResult(itAdd, 0);
                }
                else
                {
                    CommonUtil.showToast(activity,"应急模式下不允许新增物流机构", 1);
                }
            }
        }.execute("");
    }
}
