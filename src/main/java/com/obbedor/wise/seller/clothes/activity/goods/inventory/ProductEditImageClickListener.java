/*
 * Click handler that shows the edited product's image, using the activity's imageUrl and imageKey
 * as read at click time.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class ProductEditImageClickListener implements View.OnClickListener {
	final InventoryProductEditActivity activity;

	ProductEditImageClickListener(InventoryProductEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showProductImage(activity.imageUrl, activity.imageKey);
	}
}
