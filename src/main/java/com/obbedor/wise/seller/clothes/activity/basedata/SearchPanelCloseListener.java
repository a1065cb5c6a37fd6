/*
 * Switches from the search panel back to the sort selector. The SelectRank view is shown, the
 * search layout is removed from layout, and the keyboard state is toggled through CommonUtil, the
 * counterpart of the refresh made when the panel opens.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.views.SelectRank;

class SearchPanelCloseListener implements View.OnClickListener {
    final MerchandiseListActivity activity;
    final SelectRank rank;
    final LinearLayout layout;

    SearchPanelCloseListener(MerchandiseListActivity a, SelectRank r, LinearLayout l) {
        this.activity = a;
        this.rank = r;
        this.layout = l;
    }

    @Override
    public void onClick(View v) {
        this.rank.setVisibility(View.VISIBLE);
        this.layout.setVisibility(View.GONE);
        CommonUtil.toggleSoftInput(activity);
    }
}
