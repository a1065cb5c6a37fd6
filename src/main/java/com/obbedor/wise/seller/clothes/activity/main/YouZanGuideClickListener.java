/*
 * Opens the guide screen, using the main activity as the Intent's context.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.youzan.YouZanGuideActivity;

class YouZanGuideClickListener implements View.OnClickListener {
    final MainActivity activity;

    YouZanGuideClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // Unlike most listeners here, this uses the activity directly rather than BaseActivity
        // statics.
        activity.startActivity(new Intent(activity, YouZanGuideActivity.class));
    }
}
