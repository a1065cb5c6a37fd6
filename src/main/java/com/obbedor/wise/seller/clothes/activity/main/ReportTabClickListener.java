/*
 * Handles a click on the third bottom-bar tab by selecting index 2, retitling the top bar and
 * reloading the menu grid for menuType 2.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.view.View;

class ReportTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    ReportTabClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.mainBottomBar.setSelectMenuByIndex(2);
        MainActivity.mainTopBar.setTitle("报表");
        activity.menuType = 2;
        // The grid is shown and the report layout hidden.
        activity.menuGridView.setVisibility(View.VISIBLE);
        activity.reportLayout.setVisibility(View.GONE);
        activity.loadMenuByTab();
    }
}
