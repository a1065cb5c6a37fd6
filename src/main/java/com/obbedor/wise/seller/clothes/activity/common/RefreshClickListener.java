/*
 * Click handler that asks CommonSelectActivity to save the property being edited by calling
 * saveProperty.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;

/**
 * 保存属性的按钮点击监听器
 */
class RefreshClickListener implements View.OnClickListener {
    final CommonSelectActivity activity;

    RefreshClickListener(CommonSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveProperty();
    }
}
