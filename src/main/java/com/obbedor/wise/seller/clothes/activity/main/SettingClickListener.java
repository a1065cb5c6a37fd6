/*
 * On a tap, writes false to two preference flags whose keys end with BaseActivity.suffix. Then it
 * opens SettingActivity through BaseActivity.baseContext.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.activity.setting.SettingActivity;

class SettingClickListener implements View.OnClickListener {

    final CustomMainActivity activity;

    SettingClickListener(CustomMainActivity customActivity) {
        super();
        activity = customActivity;
    }

    @Override
    public void onClick(View view) {
		// Both flags are written before the screen starts; each key is a fixed prefix joined to
		// suffix, so a suffix S gives keys such as IsShowedRedDotMainS.
		CommonUtil2.putPrefBoolean(activity,"IsShowedRedDotSlideMenu"+BaseActivity.suffix, false);
		CommonUtil2.putPrefBoolean(activity,"IsShowedRedDotMain"+BaseActivity.suffix, false);
		Intent intent = new Intent();
		intent.setClass(BaseActivity.baseContext, SettingActivity.class);
		BaseActivity.baseContext.startActivity(intent);
    }
}
