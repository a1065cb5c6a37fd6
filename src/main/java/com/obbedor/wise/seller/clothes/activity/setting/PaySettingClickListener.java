/*
 * Click handler that calls the pay settings activity's saveSettings. A JSONException is caught and
 * printed, so it never escapes the click callback.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.view.View;

import org.json.JSONException;

class PaySettingClickListener implements View.OnClickListener {
    final PaySettingActivity activity;
    PaySettingClickListener(PaySettingActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        try {
            activity.saveSettings();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
