/*
 * Per-row handler that shows a product's image; the code and URL are fixed when the row binds the
 * listener and are passed to showProductImage.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class StockRunningProductImageListener implements View.OnClickListener {
	final StockRunningListActivity activity;
	final String productCode;
	final String imageUrl;

	StockRunningProductImageListener(StockRunningListActivity activity, String productCode, String imageUrl) {
		this.activity = activity;
		this.productCode = productCode;
		this.imageUrl = imageUrl;
	}

	public void onClick(View v) {
		activity.showProductImage(productCode, imageUrl);
	}
}
