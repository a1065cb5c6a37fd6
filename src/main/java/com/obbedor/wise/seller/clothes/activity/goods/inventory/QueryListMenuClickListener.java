/*
 * Click handler that opens the sliding menu of an InventoryQueryListActivity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class QueryListMenuClickListener implements View.OnClickListener {
	final InventoryQueryListActivity activity;

	QueryListMenuClickListener(InventoryQueryListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.slidingMenu.showMenu();
	}
}
