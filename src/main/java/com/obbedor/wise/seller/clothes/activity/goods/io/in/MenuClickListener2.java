package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

/**
 * Opens the sliding side menu.
 */
class MenuClickListener2 implements View.OnClickListener {
    final IOInListActivity activity;
    MenuClickListener2(IOInListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.slidingMenu.showMenu();
    }
}
