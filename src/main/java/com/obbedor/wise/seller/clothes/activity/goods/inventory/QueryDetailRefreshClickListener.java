/*
 * Click handler that resets the filters of an InventoryQueryDetailActivity through its resetFilter
 * method.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class QueryDetailRefreshClickListener implements View.OnClickListener {
	final InventoryQueryDetailActivity activity;

	QueryDetailRefreshClickListener(InventoryQueryDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.resetFilter();
	}
}
