/*
 * Second-tab click handler: it records currentTab 2, shows only inSelectIcon, calls
 * updateTabVisibility and updateTabColors once currentTab is set, and shows pager page 1.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

class NotOutTabTwoListener implements View.OnClickListener {
    final IONotOutDetailActivity activity;

    NotOutTabTwoListener(IONotOutDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.currentTab = 2;
        this.activity.allSelectIcon.setVisibility(View.GONE);
        this.activity.notInSelectIcon.setVisibility(View.GONE);
        this.activity.inSelectIcon.setVisibility(View.VISIBLE);
        this.activity.updateTabVisibility();
        this.activity.updateTabColors();
        this.activity.viewPager.setCurrentItem(1);
    }
}
