/*
 * Click handler that opens the product image of an InventoryCountsDetailProductActivity, passing
 * the activity's imageUrl and thumbUrl as they are at click time.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class DetailProductImageClickListener implements View.OnClickListener {
	final InventoryCountsDetailProductActivity activity;

	DetailProductImageClickListener(InventoryCountsDetailProductActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showProductImage(activity.imageUrl, activity.thumbUrl);
	}
}
