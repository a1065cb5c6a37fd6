/*
 * Third-tab click handler: it records currentTab 3, shows only notInSelectIcon, refreshes tab
 * visibility and colours after the tab number changes, and turns the pager to page 2, one below
 * the tab number as with the other tabs.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

class NotOutTabThreeListener implements View.OnClickListener {
    final IONotOutDetailActivity activity;

    NotOutTabThreeListener(IONotOutDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.currentTab = 3;
        this.activity.allSelectIcon.setVisibility(View.GONE);
        this.activity.notInSelectIcon.setVisibility(View.VISIBLE);
        this.activity.inSelectIcon.setVisibility(View.GONE);
        this.activity.updateTabVisibility();
        this.activity.updateTabColors();
        this.activity.viewPager.setCurrentItem(2);
    }
}
