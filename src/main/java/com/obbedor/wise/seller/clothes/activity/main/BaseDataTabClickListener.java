/*
 * Handles a click on the fourth bottom-bar tab by selecting index 3, retitling the top bar and
 * reloading the menu grid for menuType 3.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.view.View;

class BaseDataTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    BaseDataTabClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.mainBottomBar.setSelectMenuByIndex(3);
        MainActivity.mainTopBar.setTitle("基础资料");
        activity.menuType = 3;
        // The grid is shown and the report layout hidden.
        activity.menuGridView.setVisibility(View.VISIBLE);
        activity.reportLayout.setVisibility(View.GONE);
        activity.loadMenuByTab();
    }
}
