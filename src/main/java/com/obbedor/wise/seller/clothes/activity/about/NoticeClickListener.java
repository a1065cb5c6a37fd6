/*
 * Opens FirstNoticeActivity by explicit class when AboutActivity's notice row is tapped, using the
 * held activity as both the context and the launcher.
 */
package com.obbedor.wise.seller.clothes.activity.about;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.main.FirstNoticeActivity;

class NoticeClickListener implements View.OnClickListener {
    final AboutActivity activity;

    NoticeClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i=new Intent();
        i.setClass(activity, FirstNoticeActivity.class);
        activity.startActivity(i);
    }
}
