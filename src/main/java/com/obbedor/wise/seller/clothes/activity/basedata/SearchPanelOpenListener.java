/*
 * Replaces the sort selector with the search input and moves input focus into it.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.views.SelectRank;

class SearchPanelOpenListener implements View.OnClickListener {
    final MerchandiseListActivity activity;
    final SelectRank rank;
    final LinearLayout layout;

    SearchPanelOpenListener(MerchandiseListActivity a, SelectRank r, LinearLayout l) {
        this.activity = a;
        this.rank = r;
        this.layout = l;
    }

    @Override
    public void onClick(View v) {
        this.rank.setVisibility(View.GONE);// 隐藏排序选项布局
        this.layout.setVisibility(View.VISIBLE);// 显示搜索输入框

        // Focusability is switched on before requestFocus(), because requestFocus() does nothing
        // and returns false on a view that cannot take focus in touch mode.
        activity.searchEdit.setFocusable(true);
        activity.searchEdit.setFocusableInTouchMode(true);
        activity.searchEdit.requestFocus();

        // The keyboard refresh runs only after the search box holds focus, so input goes to that
        // field.
        CommonUtil.refreshSoftInput(activity);
    }
}
