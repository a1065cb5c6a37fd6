/*
 * Click handler that has the in/out statistics activity show its product image, reading the
 * activity's productImg and localImg fields when clicked.
 */
package com.obbedor.wise.seller.clothes.activity.report.stockstate;

import android.view.View;

class StockInOutImageListener implements View.OnClickListener {
	final StockInOutStatisticsActivity activity;

	StockInOutImageListener(StockInOutStatisticsActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		this.activity.showProductImage(activity.productImg, activity.localImg);
	}
}
