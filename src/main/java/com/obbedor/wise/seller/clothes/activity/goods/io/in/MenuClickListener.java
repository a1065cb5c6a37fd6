/*
 * Opens the activity's slidingMenu on click; the listener only forwards to that shared menu.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final IONotInDetailActivity activity;

    MenuClickListener(IONotInDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.slidingMenu.showMenu();
    }
}
