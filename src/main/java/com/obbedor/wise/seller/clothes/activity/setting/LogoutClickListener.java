/*
 * Click handler that sets the settings activity's pending flag and then calls logout(false), so
 * pending is already true while logout runs.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final SettingActivity activity;
    LogoutClickListener(SettingActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.pending = true;
        activity.logout(false);
    }
}
