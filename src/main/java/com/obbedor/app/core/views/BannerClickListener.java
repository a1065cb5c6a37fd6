/*
 * Handles a tap on one banner slide: it reports the click through SystemConfigRequest, then opens
 * the detail screen for that slide's activity and clears the slide's "new" marker. Each instance
 * is bound to one slide, and position indexes banner.activityIds for both the intent extra and the
 * preference key.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;

import org.json.JSONException;

class BannerClickListener implements View.OnClickListener {
    final String url;
    final BannerView banner;
    final String bannerCode;
    final int position;

    BannerClickListener(final BannerView view2, String bannercode, int position, String url) {
        this.banner = view2;
        this.bannerCode = bannercode;
        this.position = position;
        this.url = url;
    }
    @Override
    public void onClick(View v){
        //点击banner后，统计点击量
        String versionName = CommonUtil.getVersionName((Context) BaseActivity.baseAct);
        SystemConfigRequest request = new SystemConfigRequest(BaseActivity.baseAct);
        // A JSONException from recording the click is only printed, and the tap still goes on to
        // open the detail screen.
        try {
            request.recordRecommendAppClick(versionName, bannerCode, "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction(ActivityNames.activityDetailActivity);
        intent.putExtra("ActivityId", banner.activityIds[position]);
        intent.putExtra("ActivityUrl", url);
        // Stores false under imageUrlPrefix plus the activity id, so the marker stays off for this
        // slide; setNewCorner then updates what is drawn.
        CommonUtil2.putPrefBoolean(banner.context, BannerView.imageUrlPrefix + banner.activityIds[position], false);
        banner.setNewCorner(false);
        banner.context.startActivity(intent);
    }
}
