/*
 * Click handler on the settings screen that opens CommonSettingActivity with an explicit intent
 * started from the stored SettingActivity, passing no extras.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.content.Intent;
import android.view.View;

class CommonSettingClickListener implements View.OnClickListener {
    final SettingActivity activity;
    CommonSettingClickListener(SettingActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, CommonSettingActivity.class);
        activity.startActivity(intent);
    }
}
