/*
 * On confirmation, flags the inventory screen for refresh, removes the entry at the edit
 * activity's position from the shared static list, and finishes BaseActivity.baseAct.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class ProductDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ProductDeleteClickListener owner;

	ProductDeleteConfirmListener(ProductDeleteClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		InventoryCountsNewActivity.needRefresh = true;
		// Removes by index, so position must still match the entry's place in inventoryList.
		InventoryCountsNewActivity.inventoryList.remove(owner.activity.position);
		BaseActivity.baseAct.finish();
	}
}
