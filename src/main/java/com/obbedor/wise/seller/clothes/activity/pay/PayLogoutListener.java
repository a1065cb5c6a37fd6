/*
 * Button listener for the pay screen's success dialog: it removes the current user's entry from
 * the saved-logins preferences, then logs out through the pay activity held by the handler.
 */
package com.obbedor.wise.seller.clothes.activity.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.response.UserSession;

class PayLogoutListener implements DialogInterface.OnClickListener {
    final PayResultHandler handler;

    PayLogoutListener(PayResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences prefs  = BaseActivity.baseAct.getSharedPreferences(AppConfig.userLoginsPrefsName, Context.MODE_PRIVATE);
        String login = UserSession.getInstance().getUserLoginName();
        // Writing null removes the key; commit finishes the write before logout(false) is called.
        prefs.edit().putString(login, null).commit();
        handler.activity.logout(false);
    }
}
