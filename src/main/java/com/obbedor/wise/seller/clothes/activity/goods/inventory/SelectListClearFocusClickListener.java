/*
 * Click handler that takes focus away from the select-list activity's search field.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class SelectListClearFocusClickListener implements View.OnClickListener {
	final MerchandiseInventorySelectListActivity activity;

	SelectListClearFocusClickListener(
			MerchandiseInventorySelectListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.searchEditText.clearFocus();
	}
}
