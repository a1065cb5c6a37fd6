/*
 * Click handler that calls the activity's handleBackPressed, so tapping the bound view runs the
 * same path as the back action.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;

/**
 * 点击后执行返回处理
 */
class FilterClickListener implements View.OnClickListener {
    final CommonSelectProductActivity activity;

    FilterClickListener(CommonSelectProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.handleBackPressed();
    }
}
