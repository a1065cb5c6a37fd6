/*
 * Click handler that asks CommonSelectActivity to load the next page of its list by calling
 * loadNextPage.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;

/**
 * 点击后加载下一页数据
 */
class ShowListClickListener implements View.OnClickListener {
    final CommonSelectActivity activity;

    ShowListClickListener(CommonSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadNextPage();
    }
}
