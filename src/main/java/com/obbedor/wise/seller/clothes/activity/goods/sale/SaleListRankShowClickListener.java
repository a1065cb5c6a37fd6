/*
 * Click handler that shows the filter panel in place of the search layout and then calls
 * CommonUtil.toggleSoftInput; SaleListRankHideClickListener reverses this visibility swap.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.views.SelectRank;

/**
 * Shows the filter panel, hides the search input, and toggles the keyboard.
 */
class SaleListRankShowClickListener implements View.OnClickListener {

    final SaleListActivity activity;
    final SelectRank rank;
    final LinearLayout layout;

    SaleListRankShowClickListener(SaleListActivity activity, SelectRank rank, LinearLayout layout) {
        this.activity = activity;
        this.rank = rank;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // The views changed are the rank and layout given to the constructor, so the caller picks
        // which pair is swapped.
        rank.setVisibility(View.VISIBLE);
        layout.setVisibility(View.GONE);
        CommonUtil.toggleSoftInput(activity);
    }
}
