/*
 * Click handler with the same body as PaySettingClickListener: it calls saveSettings, then catches
 * and prints any JSONException instead of letting it escape onClick.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.view.View;

import org.json.JSONException;

class PaySettingSaveListener implements View.OnClickListener {
    final PaySettingActivity activity;

    PaySettingSaveListener(PaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.saveSettings();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
