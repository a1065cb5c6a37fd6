/*
 * Click handler that opens the sliding menu of an InventoryQueryDetailActivity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class QueryDetailMenuClickListener implements View.OnClickListener {
	final InventoryQueryDetailActivity activity;

	QueryDetailMenuClickListener(InventoryQueryDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.slidingMenu.showMenu();
	}
}
