/*
 * Click handler for one recommended app card. Each instance holds that app's id, package name and
 * download URL. A click first records the click through recommendService, using this app's version
 * name, the appId and "1". It then either tells the user the package is already installed or opens
 * downloadUrl with an ACTION_VIEW intent.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obbedor.app.core.common.CommonUtil;

import org.json.JSONException;

class RecommendAppClickListener implements View.OnClickListener {
    final RecommendAppActivity activity;
    final String appId;
    final String packageName;
    final String downloadUrl;

    RecommendAppClickListener(RecommendAppActivity activity,
                               String appId, String packageName, String downloadUrl) {
        this.activity = activity;
        this.appId = appId;
        this.packageName = packageName;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(View v) {
        String softType = CommonUtil.getVersionName((Context) activity);
        try {
            activity.recommendService.recordRecommendAppClick(softType, appId, "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isAppInstalled = activity.isAppInstalled(packageName);
        if (isAppInstalled) {
            CommonUtil.showToast(activity, "该应用已安装，无需再下载", 1);
        } else {
            // ACTION_VIEW on the parsed URL lets the system choose a handler, such as a browser
            // for an http address.
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
    }
}
