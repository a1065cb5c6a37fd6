/*
 * Click handler on the settings screen that opens the password change screen when
 * LoginActivity.login_flag is false. When the flag is true, it shows a toast saying a demo account
 * cannot change its password.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;

class ModPasswordNavListener implements View.OnClickListener {
    final SettingActivity activity;
    ModPasswordNavListener(SettingActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        if(!LoginActivity.login_flag){
            Intent intent = new Intent();
            intent.setClass(activity, ModPasswordActivity.class);
            activity.startActivity(intent);
        }else{
            // Unlike the pay listeners, this handler uses the settings activity as the toast
            // context rather than BaseActivity.baseAct.
            CommonUtil.showToast(activity, "当前为演示帐号，不能修改密码", 1);
        }
    }
}
