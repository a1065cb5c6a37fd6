/*
 * Opens the detail activity's sliding menu on any click; the listener keeps no state beyond that
 * activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
	final InventoryCountsDetailActivity activity;

	MenuClickListener(InventoryCountsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.slidingMenu.showMenu();
	}
}
