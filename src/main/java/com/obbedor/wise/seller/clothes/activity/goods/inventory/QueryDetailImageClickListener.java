/*
 * Click handler bound to one product row that opens that product's image, using the URL and key
 * fixed when the listener was created rather than any activity fields.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class QueryDetailImageClickListener implements View.OnClickListener {
	final InventoryQueryDetailActivity activity;
	final String imageUrl;
	final String imageKey;

	QueryDetailImageClickListener(InventoryQueryDetailActivity activity,
			String imageUrl, String imageKey) {
		this.activity = activity;
		this.imageUrl = imageUrl;
		this.imageKey = imageKey;
	}

	public void onClick(View v) {
		activity.showProductImage(imageUrl, imageKey);
	}
}
