/*
 * Click handler on PurchasedOrderList that shows the sort bar, hides the search layout and calls
 * toggleSoftInput, reversing HideRankShowLayoutClick.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.views.SelectRank;

class ShowRankHideLayoutClick implements View.OnClickListener {
    final PurchasedOrderList orderList;
    final SelectRank rank;
    final LinearLayout layout;

    ShowRankHideLayoutClick(PurchasedOrderList orderList, SelectRank rank, LinearLayout layout) {
        this.orderList = orderList;
        this.rank = rank;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        rank.setVisibility(View.VISIBLE);
        layout.setVisibility(View.GONE);
        // The focus flags set by HideRankShowLayoutClick stay as they are; only the soft input
        // call is made.
        CommonUtil.toggleSoftInput(orderList);
    }
}
