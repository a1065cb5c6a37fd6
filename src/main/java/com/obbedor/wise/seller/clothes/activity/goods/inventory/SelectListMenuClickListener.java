/*
 * Click handler that opens the sliding menu of the select-list activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class SelectListMenuClickListener implements View.OnClickListener {
	final MerchandiseInventorySelectListActivity activity;

	SelectListMenuClickListener(MerchandiseInventorySelectListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.slidingMenu.showMenu();
	}
}
