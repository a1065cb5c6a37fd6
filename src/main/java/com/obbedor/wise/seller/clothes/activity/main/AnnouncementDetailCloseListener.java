/*
 * Closes the announcement detail screen when its close control is clicked, by calling finish on
 * the activity it was given.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.view.View;

/**
 * 公告内容详情页的关闭按钮事件监听器
 */
class AnnouncementDetailCloseListener implements View.OnClickListener {

    final AnnouncementDetailActivity activity;

    AnnouncementDetailCloseListener(AnnouncementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
