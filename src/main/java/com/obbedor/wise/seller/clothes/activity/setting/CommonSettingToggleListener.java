/*
 * Click handler that flips the negative inventory setting by sending the opposite of the
 * activity's allowNegativeInventory value, together with the session contact id, to the system
 * config manager.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.view.View;

import com.obbedor.app.core.response.UserSession;

import org.json.JSONException;

class CommonSettingToggleListener implements View.OnClickListener {
    final CommonSettingActivity activity;
    CommonSettingToggleListener(CommonSettingActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        // Send the opposite of the current setting
        int allow = 1;
        // Only a stored value of exactly 1 maps to 0; any other value, such as 0 or -1, sends 1.
        if(1 == activity.allowNegativeInventory){
            allow = 0;
        }
        try {
            activity.systemConfigManager.saveNegativeInventorySetting(
                    UserSession.getInstance().getContactId(), allow + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
