/*
 * Dialog button handler that, on confirmation, asks the activity's propertyService to delete the
 * property whose id is in propertyId at click time. A JSONException is only printed.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.content.DialogInterface;

import org.json.JSONException;

/**
 * 确认删除监听器
 * 用户确认删除后，执行属性删除操作
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final CommonSelectActivity activity;

    ConfirmDeleteListener(CommonSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int pos) {
        try {
            activity.propertyService.deletePropertyText(activity.propertyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
