/*
 * First-tab click handler: it sets currentTab to 1, shows only allSelectIcon of the three tab
 * indicators, has the activity refresh tab visibility and colours, then moves the pager to page 0.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

class NotOutTabOneListener implements View.OnClickListener {
    final IONotOutDetailActivity activity;

    NotOutTabOneListener(IONotOutDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.currentTab = 1;
        this.activity.allSelectIcon.setVisibility(View.VISIBLE);
        this.activity.inSelectIcon.setVisibility(View.GONE);
        this.activity.notInSelectIcon.setVisibility(View.GONE);
        this.activity.updateTabVisibility();
        this.activity.updateTabColors();
        // Tab numbers count from one while pager pages count from zero.
        this.activity.viewPager.setCurrentItem(0);
    }
}
