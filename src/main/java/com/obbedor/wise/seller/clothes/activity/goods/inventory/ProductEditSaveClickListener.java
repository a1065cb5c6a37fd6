/*
 * Click handler that flags the inventory list screen for refresh before asking the edit activity
 * to save its count.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class ProductEditSaveClickListener implements View.OnClickListener {
	final InventoryProductEditActivity activity;

	ProductEditSaveClickListener(InventoryProductEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		InventoryCountsNewActivity.needRefresh = true;
		activity.saveCount();
	}
}
