/*
 * Opens the list activity's sliding menu when the bound view is clicked.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class CountsListMenuClickListener implements View.OnClickListener {
	final InventoryCountsListActivity activity;

	CountsListMenuClickListener(InventoryCountsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.slidingMenu.showMenu();
	}
}
