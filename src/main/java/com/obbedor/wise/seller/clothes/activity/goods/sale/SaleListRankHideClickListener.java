/*
 * Click handler that swaps the filter panel out for the search input layout, then makes the search
 * box focusable, focuses it and refreshes the soft keyboard for it.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.views.SelectRank;

/**
 * Hides the filter panel, shows the search input and focuses it.
 */
class SaleListRankHideClickListener implements View.OnClickListener {

    final SaleListActivity activity;
    final SelectRank rank;
    final LinearLayout layout;

    SaleListRankHideClickListener(SaleListActivity activity, SelectRank rank, LinearLayout layout) {
        this.activity = activity;
        this.rank = rank;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        rank.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        // Both focusable flags are set first because requestFocus does nothing on a view that
        // cannot take focus, and in touch mode it also needs focusable-in-touch-mode.
        activity.searchKey.setFocusable(true);
        activity.searchKey.setFocusableInTouchMode(true);
        activity.searchKey.requestFocus();
        CommonUtil.refreshSoftInput(activity);
    }
}
