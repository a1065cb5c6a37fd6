/*
 * Switches to the first tab: it sets tabIndex to 1, shows only allSelectIcon, refreshes the
 * content and tab colors, then moves the pager to page 0. tabIndex counts from 1 while pages count
 * from 0.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

class TabOneClickListener implements View.OnClickListener {
    final IONotInDetailActivity activity;

    TabOneClickListener(IONotInDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tabIndex = 1;
        activity.allSelectIcon.setVisibility(View.VISIBLE);
        activity.inSelectIcon.setVisibility(View.GONE);
        activity.notInSelectIcon.setVisibility(View.GONE);
        activity.refreshTabContent();
        activity.updateTabColors();
        activity.viewPager.setCurrentItem(0);
    }
}
