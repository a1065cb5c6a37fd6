/*
 * Click handler that opens the activity's sliding menu. It reads slidingMenu at click time, so
 * that field must be set by then.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

/**
 * Opens the sliding side menu.
 */
class IOInListMenuClickListener implements View.OnClickListener {
    final IOInListActivity activity;
    IOInListMenuClickListener(IOInListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.slidingMenu.showMenu();
    }
}
