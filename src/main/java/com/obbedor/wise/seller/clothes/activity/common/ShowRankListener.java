/*
 * Opens the sort panel by showing the SelectRank, hiding the layout passed in and toggling the
 * soft keyboard. HideRankListener reverses the visibility change and also resets the search view.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.views.SelectRank;

/**
 * 显示排序控件监听器
 * 显示排序控件，隐藏另一个布局
 */
class ShowRankListener implements View.OnClickListener {
    final CommonSelectProductActivity activity;
    final SelectRank rank;
    final LinearLayout layout;

    ShowRankListener(CommonSelectProductActivity activity, SelectRank rank, LinearLayout layout) {
        this.activity = activity;
        this.rank = rank;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        rank.setVisibility(View.VISIBLE);
        layout.setVisibility(View.GONE);
        CommonUtil.toggleSoftInput(activity);
    }
}
