/*
 * Switches to the second tab: it sets tabIndex to 2 and shows only inSelectIcon. Then the content
 * and colors are refreshed and the pager goes to page 1, one less than tabIndex.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

class TabTwoClickListener implements View.OnClickListener {
    final IONotInDetailActivity activity;

    TabTwoClickListener(IONotInDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tabIndex = 2;
        activity.allSelectIcon.setVisibility(View.GONE);
        activity.notInSelectIcon.setVisibility(View.GONE);
        activity.inSelectIcon.setVisibility(View.VISIBLE);
        activity.refreshTabContent();
        activity.updateTabColors();
        activity.viewPager.setCurrentItem(1);
    }
}
