/*
 * Handles the add action from the activity's popup. It closes the popup and then opens the
 * add/edit screen for result with request code 2, using an implicit intent action. The row's
 * property map goes along serialized as JSON, with the current tab under IsColor.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

import java.util.Map;

class ColorSizeAddClickListener implements View.OnClickListener {
    final ColorSizeTabListActivity activity;
    final Map propertyMap;

    ColorSizeAddClickListener(ColorSizeTabListActivity activityParam, Map propertyMapParam) {
        activity = activityParam;
        propertyMap = propertyMapParam;
    }

    public void onClick(View v) {
        // addPending works as a latch: once it is true, further taps launch nothing, so a double
        // tap opens only one screen. This listener only ever sets the flag.
        if (!activity.addPending) {
            activity.addPending = true;
            activity.actionPopup.dismiss();
            activity.popupShowing = false;
            Intent intent_pass = new Intent();
            intent_pass.putExtra("IsEdit", true);
            intent_pass.putExtra("IsColor", activity.currentTab);
            intent_pass.putExtra("PropertyInfo", CommonUtil2.mapToJson(propertyMap).toString());
            intent_pass.setAction("com.obbedor.wise.seller.clothes.action.ColorSizeAddEdit");
            activity.startActivityForResult(intent_pass, 2);
        }
    }
}
