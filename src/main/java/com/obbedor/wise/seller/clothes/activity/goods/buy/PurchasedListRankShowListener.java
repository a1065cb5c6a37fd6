/*
 * Switches the header back from the sort bar to the search box, then gives the box focus and
 * refreshes the keyboard.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.views.SelectRank;

/**
 * 进货单列表 - 隐藏排序栏并显示搜索框
 */
class PurchasedListRankShowListener implements View.OnClickListener {
    final PurchasedListActivity activity;
    final SelectRank rank;
    final LinearLayout layout;

    PurchasedListRankShowListener(PurchasedListActivity activity, SelectRank rank, LinearLayout layout) {
        this.activity = activity;
        this.rank = rank;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        rank.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);

        // The box is made focusable, also in touch mode, first because requestFocus does nothing
        // on a view that cannot take focus.
        activity.searchEdit.setFocusable(true);
        activity.searchEdit.setFocusableInTouchMode(true);
        activity.searchEdit.requestFocus();

        // refreshSoftInput runs last, once searchEdit already holds focus.
        CommonUtil.refreshSoftInput(activity);
    }
}
