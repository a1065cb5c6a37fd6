/*
 * Closes the sort panel by hiding the SelectRank view and showing the layout passed in. It then
 * resets the activity's searchView and refreshes the soft keyboard through CommonUtil.
 * ShowRankListener performs the opposite visibility change.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.views.SelectRank;

/**
 * 隐藏排序控件监听器
 * 隐藏排序控件，显示另一个布局
 */
class HideRankListener implements View.OnClickListener {
    final CommonSelectProductActivity activity;
    final SelectRank rank;
    final LinearLayout layout;

    HideRankListener(CommonSelectProductActivity activity, SelectRank rank, LinearLayout layout) {
        this.activity = activity;
        this.rank = rank;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        rank.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        activity.searchView.reset();
        CommonUtil.refreshSoftInput(activity);
    }
}
