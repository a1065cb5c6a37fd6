/*
 * Toggles the supplier purchase detail search. The first tap opens the title-bar search box. A tap
 * while it is open stores the typed keyword on the activity and reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.report.buy;

import android.view.View;

class BuySupplierDetailSearchClickListener implements View.OnClickListener {
	final BuySupplierDetailListActivity activity;

	BuySupplierDetailSearchClickListener(BuySupplierDetailListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.titleBar.getSearchIsShow()) {
			activity.keyword = activity.titleBar.getSearchValue();
			activity.reloadData();
		} else {
			activity.titleBar.setSearchMode(true, "单号、品名");
		}
	}
}
