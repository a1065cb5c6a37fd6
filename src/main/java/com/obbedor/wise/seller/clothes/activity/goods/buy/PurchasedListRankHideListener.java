/*
 * Switches the bill list header from search mode to sort mode, then calls
 * CommonUtil.toggleSoftInput on the activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.views.SelectRank;

/**
 * 进货单列表 - 显示排序栏并隐藏搜索框
 */
class PurchasedListRankHideListener implements View.OnClickListener {
    final PurchasedListActivity activity;
    final SelectRank rank;
    final LinearLayout layout;

    PurchasedListRankHideListener(PurchasedListActivity activity, SelectRank rank, LinearLayout layout) {
        this.activity = activity;
        this.rank = rank;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        rank.setVisibility(View.VISIBLE);
        // View.GONE rather than INVISIBLE removes the search layout from the layout pass, freeing
        // its space for the rank bar.
        layout.setVisibility(View.GONE);

        CommonUtil.toggleSoftInput(activity);
    }
}
