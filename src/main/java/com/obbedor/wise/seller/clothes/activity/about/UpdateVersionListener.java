/*
 * On each tap, asks VersionService to check the app's current version name. A JSONException while
 * making the request is printed and the tap ends.
 */
package com.obbedor.wise.seller.clothes.activity.about;

import android.content.Context;
import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.wise.seller.clothes.api.VersionService;

import org.json.JSONException;

class UpdateVersionListener implements View.OnClickListener {
    final AboutActivity activity;

    UpdateVersionListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new VersionService bound to the activity is made for every tap.
        VersionService checkVersionBusiness = new VersionService(activity);
        try {
            checkVersionBusiness.containsAction(CommonUtil.getVersionName((Context) activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
