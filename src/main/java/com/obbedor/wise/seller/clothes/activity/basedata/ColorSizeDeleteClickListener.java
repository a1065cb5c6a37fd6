/*
 * Handles the delete action from the popup. It closes the popup and reads the row's name and Id
 * from the map using case-insensitive keys. It builds a confirmation message and gives the Id to a
 * ColorSizeDeleteConfirmListener, which deletes only if the user confirms.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseListAdapter;

import java.util.Map;

class ColorSizeDeleteClickListener implements View.OnClickListener {
    final ColorSizeTabListActivity activity;
    final Map map;

    ColorSizeDeleteClickListener(ColorSizeTabListActivity activityParam, Map mapParam) {
        activity = activityParam;
        map = mapParam;
    }

    public void onClick(View v) {
        activity.actionPopup.dismiss();
        activity.popupShowing = false;
        String propertyName = CommonUtil2.getMapValueIgnoreCase(map, MerchandiseListAdapter.ycName);
        String idValue = CommonUtil2.getMapValueIgnoreCase(map, "Id");
        String message;
        // Tab 1 gets one fixed prefix; every other tab value, not only 2, gets the second one.
        if (activity.currentTab == 1) {
            message = "\u786e\u5b9a\u8981\u5220\u9664\u989c\u8272" + propertyName + "?";
        } else {
            message = "\u786e\u5b9a\u8981\u5220\u9664\u5c3a\u7801" + propertyName + "?";
        }
        activity.confirm(message, new ColorSizeDeleteConfirmListener(this, idValue));
    }
}
