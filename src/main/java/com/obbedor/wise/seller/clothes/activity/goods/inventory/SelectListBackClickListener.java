/*
 * Click handler that closes the select-list activity; it sets no result itself.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class SelectListBackClickListener implements View.OnClickListener {
	final MerchandiseInventorySelectListActivity activity;

	SelectListBackClickListener(MerchandiseInventorySelectListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
