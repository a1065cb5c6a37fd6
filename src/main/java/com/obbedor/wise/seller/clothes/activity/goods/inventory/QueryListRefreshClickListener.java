/*
 * Click handler that refreshes the list of an InventoryQueryListActivity through refreshList.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class QueryListRefreshClickListener implements View.OnClickListener {
	final InventoryQueryListActivity activity;

	QueryListRefreshClickListener(InventoryQueryListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.refreshList();
	}
}
