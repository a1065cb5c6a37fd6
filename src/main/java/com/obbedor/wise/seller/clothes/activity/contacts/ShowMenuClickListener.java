/*
 * Opens the list screen's sliding side menu from the title bar's popup, closing that popup first
 * so it does not stay on top of the menu.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

class ShowMenuClickListener implements View.OnClickListener {
    final CustomSupplierListActivity activity;

    ShowMenuClickListener(CustomSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.titleBar.popupWindow.dismiss();
        this.activity.slidingMenu.showMenu();
    }
}
