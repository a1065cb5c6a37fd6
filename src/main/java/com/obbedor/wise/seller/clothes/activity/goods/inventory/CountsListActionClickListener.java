/*
 * Clears the count list's search conditions when the bound view is clicked, passing all the work
 * to the list activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class CountsListActionClickListener implements View.OnClickListener {
	final InventoryCountsListActivity activity;

	CountsListActionClickListener(InventoryCountsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.clearSearchConditions();
	}
}
