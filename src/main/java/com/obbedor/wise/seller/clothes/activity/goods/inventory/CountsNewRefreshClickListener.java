/*
 * The click is passed to exitPage(false) on the new-count activity; nothing is reloaded here.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class CountsNewRefreshClickListener implements View.OnClickListener {
	final InventoryCountsNewActivity activity;

	CountsNewRefreshClickListener(InventoryCountsNewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.exitPage(false);
	}
}
