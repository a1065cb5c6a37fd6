/*
 * Asks the list activity to reload its data when the bound view is clicked.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class CountsListReloadClickListener implements View.OnClickListener {
	final InventoryCountsListActivity activity;

	CountsListReloadClickListener(InventoryCountsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.reloadData();

	}
}
