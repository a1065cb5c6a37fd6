/*
 * Forwards any click to the detail activity's returnResult, which holds all of the logic.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class InfoDetailClickListener implements View.OnClickListener {
	final InventoryInfoDetailActivity activity;

	InfoDetailClickListener(InventoryInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.returnResult();
	}
}
