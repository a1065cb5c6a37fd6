/*
 * Dialog button handler that asks the activity's logistics manager to remove the provider held in
 * the activity's logisticsId. The button index is not checked, so any button given this listener
 * triggers the removal. A JSONException is only printed.
 */
package com.obbedor.wise.seller.clothes.activity.goods;

import android.content.DialogInterface;

import org.json.JSONException;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final LogisticsAddActivity activity;

    ConfirmDialogListener(LogisticsAddActivity logisticsAddActivity){
        this.activity = logisticsAddActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.logisticsManager.removeExpress(activity.logisticsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
