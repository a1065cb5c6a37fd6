/*
 * Click handler for the settings screen that opens the about screen with an explicit intent naming
 * AboutActivity, started from the stored SettingActivity with no extras.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.about.AboutActivity;

class AboutClickListener implements View.OnClickListener {
    final SettingActivity activity;
    AboutClickListener(SettingActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        Intent intent1 = new Intent();
        intent1.setClass(activity, AboutActivity.class);
        activity.startActivity(intent1);
    }
}
