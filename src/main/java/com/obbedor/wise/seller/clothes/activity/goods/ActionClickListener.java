/*
 * Click handler that opens the shared select screen for a LogisticsActivity, passing the
 * activity's current selectedId, action type "2" and the logistics class name as extras.
 */
package com.obbedor.wise.seller.clothes.activity.goods;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class ActionClickListener implements View.OnClickListener {
    final LogisticsActivity activity;

    ActionClickListener(LogisticsActivity localLogisticsActivity) {
        this.activity = localLogisticsActivity;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent();
        localIntent.putExtra("SelectedId", this.activity.selectedId);
        localIntent.putExtra("ActionType", "2");
        localIntent.putExtra("ClassType", ActivityNames.logisticsActivity);
        localIntent.setAction(ActivityNames.commonHasHeadSelect);
        // The pick comes back to the activity's onActivityResult under request code 2.
        this.activity.startActivityForResult(localIntent, 2);
    }
}
