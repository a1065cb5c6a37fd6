/*
 * Empties the product search field when clicked; it sends no search request itself.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class QueryProductClearTextListener implements View.OnClickListener {
	final QueryInventoryProductActivity activity;

	QueryProductClearTextListener(QueryInventoryProductActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.searchEditText.setText("");
	}
}
