/*
 * Opens the sliding side menu of the supplier select-list screen; unlike the list screen's
 * version, it has no title-bar popup to close first.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

class ShowSelectMenuClickListener implements View.OnClickListener {
    final CustomSupplierSelectListActivity activity;

    ShowSelectMenuClickListener(CustomSupplierSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.slidingMenu.showMenu();
    }
}
