/*
 * Clears the barcode filter of the select-list activity and reloads its data; the search field's
 * text is left as it is.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class SelectListClearClickListener implements View.OnClickListener {
	final MerchandiseInventorySelectListActivity activity;

	SelectListClearClickListener(MerchandiseInventorySelectListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.barCode = "";
		activity.reloadData();
	}
}
