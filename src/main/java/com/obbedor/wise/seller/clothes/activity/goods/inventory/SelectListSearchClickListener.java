/*
 * Search button handler that copies the search field's text into barCode and reloads the
 * select-list data with it.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class SelectListSearchClickListener implements View.OnClickListener {
	final MerchandiseInventorySelectListActivity activity;

	SelectListSearchClickListener(MerchandiseInventorySelectListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.barCode = activity.searchEditText.getText().toString();
		activity.reloadData();
	}
}
