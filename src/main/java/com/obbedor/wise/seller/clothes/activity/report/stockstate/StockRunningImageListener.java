/*
 * Click handler bound to one product's image: it keeps the image URL and local path given at
 * construction and passes them to the running-stock activity's showProductImage.
 */
package com.obbedor.wise.seller.clothes.activity.report.stockstate;

import android.view.View;

class   StockRunningImageListener implements View.OnClickListener {
	final StockRunningActivity activity;
	final String imageUrl;
	final String localImagePath;

	StockRunningImageListener(final StockRunningActivity a, final String imgUrl, final String localImgPath) {
		this.activity = a;
		this.imageUrl = imgUrl;
		this.localImagePath = localImgPath;
	}

	@Override
	public void onClick(final View v) {
		this.activity.showProductImage(this.imageUrl, this.localImagePath);
	}
}
