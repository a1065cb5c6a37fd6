/*
 * Click handler that ends the common select screen by calling
 * CommonSelectActivity.finishWithResult, which builds whatever result is returned.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;

/**
 * 点击后完成选择并返回结果
 */
class CommonSelectRunListener implements View.OnClickListener {
    final CommonSelectActivity activity;

    CommonSelectRunListener(CommonSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
