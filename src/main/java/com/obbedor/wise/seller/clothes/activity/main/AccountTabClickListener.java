/*
 * Handles a click on the second bottom-bar tab by selecting index 1, retitling the top bar and
 * reloading the menu grid for menuType 1.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.view.View;

class AccountTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    AccountTabClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.mainBottomBar.setSelectMenuByIndex(1);
        MainActivity.mainTopBar.setTitle("账务");
        activity.menuType = 1;
        // The grid is shown and the report layout hidden.
        activity.menuGridView.setVisibility(View.VISIBLE);
        activity.reportLayout.setVisibility(View.GONE);
        activity.loadMenuByTab();
    }
}
