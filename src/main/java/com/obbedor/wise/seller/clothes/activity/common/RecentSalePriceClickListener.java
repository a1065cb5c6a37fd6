/*
 * Click handler for the recent sale price row of PriceSelectActivity. A blank price only shows a
 * toast and keeps the screen open. Otherwise it sets selectedId to "3" and the price, then returns
 * them.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

/**
 * 最近售价点击监听器
 * 如果价格为空则提示用户，否则更新选择状态并返回
 */
class RecentSalePriceClickListener implements View.OnClickListener {
    final PriceSelectActivity activity;
    final String price;

    RecentSalePriceClickListener(PriceSelectActivity activity, String price) {
        this.activity = activity;
        this.price = price;
    }

    @Override
    public void onClick(View v) {
        if (StringUtil.isBlank(price)) {
            CommonUtil.showToast(activity, "您最近没有销售过该商品", Toast.LENGTH_LONG);
        } else {
            activity.selectedId = "3";
            // Both fields are set before returnResult because that method copies them into the
            // result intent.
            activity.selectedPrice = price;
            activity.returnResult(price);
        }
    }
}
