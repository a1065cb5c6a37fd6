/*
 * Handles the recommend-app row: it hides the red dot, stores false so AboutActivity keeps the dot
 * hidden on later opens, then starts the screen registered under
 * ActivityNames.recommendAppActivity.
 */
package com.obbedor.wise.seller.clothes.activity.about;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.R;

class RecommendAppClickListener implements View.OnClickListener {
    final AboutActivity activity;

    RecommendAppClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.findViewById(R.id.tips_red_dot_slide).setVisibility(View.GONE);
        // This key must match the one AboutActivity reads, including BaseActivity.suffix.
        CommonUtil2.putPrefBoolean(activity,"IsShowedRedDotAppRecommend"+ BaseActivity.suffix,false);
        Intent i=new Intent();
        i.setAction(ActivityNames.recommendAppActivity);
        activity.startActivity(i);
    }
}
