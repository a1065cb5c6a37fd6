/*
 * Click handler on PurchasedOrderList that hides the sort bar, shows the search layout and puts
 * the cursor in the search field; ShowRankHideLayoutClick does the reverse swap.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.views.SelectRank;

class HideRankShowLayoutClick implements View.OnClickListener {
    final PurchasedOrderList orderList;
    final SelectRank rank;
    final LinearLayout layout;

    HideRankShowLayoutClick(PurchasedOrderList orderList, SelectRank rank, LinearLayout layout) {
        this.orderList = orderList;
        this.rank = rank;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        rank.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        // Both focusable flags are set before requestFocus, because a view that cannot take focus
        // ignores the request.
        orderList.searchEdit.setFocusable(true);
        orderList.searchEdit.setFocusableInTouchMode(true);
        orderList.searchEdit.requestFocus();
        // The soft input is refreshed only after focus has moved to the search field.
        CommonUtil.refreshSoftInput(orderList);
    }
}
