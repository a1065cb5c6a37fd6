/*
 * Handles a click on the first bottom-bar tab by selecting index 0, retitling the top bar and
 * reloading the menu grid for menuType 0.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.view.View;

class InOutTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    InOutTabClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.mainBottomBar.setSelectMenuByIndex(0);
        MainActivity.mainTopBar.setTitle("进销存");
        activity.menuType = 0;
        // The grid is shown and the report layout hidden.
        activity.menuGridView.setVisibility(View.VISIBLE);
        activity.reportLayout.setVisibility(View.GONE);
        activity.loadMenuByTab();
    }
}
