/*
 * Click handler that clears the remark of the select-list activity through clearRemark; it starts
 * no data reload itself.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class SelectListRefreshClickListener implements View.OnClickListener {
	final MerchandiseInventorySelectListActivity activity;

	SelectListRefreshClickListener(
			MerchandiseInventorySelectListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.clearRemark();
	}
}
